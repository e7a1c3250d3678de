package com.bluetooth.bms1.adapter;

/**
 * The cell-click listener type that CellViewHolder takes; cells have no
 * click, so it has no members.
 */
public interface CellAdapterListener {
}
