package com.dradator.shopcore.model;

/**
 * A width and height in pixels.
 */
public class ViewSize {
    /**
     * Public and mutable, and no range is checked, so callers may set any value, negatives
     * included.
     */
    public int width;
    public int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
