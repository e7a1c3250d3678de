/*
 * A single shared colour value, which is 0 until it is assigned.
 */
package ui;

/**
 * The bar style: the status bar colour App sets, applied to each screen by
 * ActivityTracker.callbacks.
 */
public class BarStyle {
    public static int statusBarColor;
}
