/*
 * Draws one battery icon per cell voltage in a RecyclerView, numbered from 1 in list order.
 * setVoltages stores the list, finds its highest and lowest values and refreshes every row.
 * Binding then colors the highest cell red, the lowest green and the rest blue, and clips the
 * icon's fill layer by voltage divided by the scale given at construction. setVoltages must run
 * before rows can show data.
 */
package com.bluetooth.bms1.adapter;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CellAdapter extends RecyclerView.Adapter {
    public List<Float> voltages;
    /**
     * Voltage that maps to a full fill; with scale 4.2, a 3.15 V cell gives factor 0.75 and clip
     * level 7500.
     */
    public float scale;
    /**
     * Recomputed on every setVoltages call and compared with == while binding.
     */
    public float maxVoltage,minVoltage;

    public CellAdapter(float scale) {
        this.scale = scale;
    }

    /**
     * The list must be non-null and non-empty, since reading the last and first sorted entries
     * throws on an empty list. Sorting works on copies, so the caller's order, which sets the cell
     * numbering, stays as given. E.g. [3.30, 3.41, 3.28] gives max 3.41 and min 3.28.
     */
    public void setVoltages(List<Float> voltages) {
        this.voltages = voltages;
        List<Float> list= new ArrayList<>();
        list.addAll(this.voltages);
        Collections.sort(list);
        // After an ascending sort the last element is the largest value.
        maxVoltage = list.get(list.size()-1);
        List<Float> list2= new ArrayList<>();
        list2.addAll(this.voltages);
        Collections.sort(list2);
        // The first element of the ascending copy is the smallest value.
        minVoltage = list2.get(0);
        // All rows are redrawn because the extremes, and so the colors of any row, may have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voltages != null ? voltages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CellViewHolder viewHolder = (CellViewHolder) holder;
        // Cells are numbered from 1 for display while the list index starts at 0.
        viewHolder.serialView.setText(String.valueOf(position + 1));
        float voltage = voltages.get(position);
        // The max check runs first, so when every cell has the same voltage all of them turn red;
        // ties share one color.
        if (voltage == maxVoltage) {
            viewHolder.batteryView.setImageResource(R.drawable.battery_red_bg);
        } else if (voltage ==minVoltage) {
            viewHolder.batteryView.setImageResource(R.drawable.battery_green_bg);
        }else {
            viewHolder.batteryView.setImageResource(R.drawable.battery_blue_bg);
        }
        // Each battery drawable must be a LayerDrawable holding a ClipDrawable with id
        // clip_drawable, or this cast or lookup fails.
        ClipDrawable clipDrawable = (ClipDrawable) ((LayerDrawable) viewHolder.batteryView.getDrawable()).findDrawableByLayerId(R.id.clip_drawable);
        float factor = voltage / scale;
        // ClipDrawable levels run from 0 (empty) to 10000 (full), so the factor is scaled by
        // 10000.
        clipDrawable.setLevel((int) (factor * 10000));
        viewHolder.voltageView.setText(String.format("", voltage));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cell, parent, false);
        return new CellViewHolder(view, null);
    }

    /**
     * Caches the serial number, voltage text and battery image views of an item_cell row.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public TextView serialView, voltageView;
        public ImageView batteryView;

        public CellViewHolder(@NonNull View itemView, CellAdapterListener listener) {
            super(itemView);
            serialView = itemView.findViewById(R.id.tv_serial);
            voltageView = itemView.findViewById(R.id.tv_voltage);
            batteryView = itemView.findViewById(R.id.iv_battery);
        }
    }
}
