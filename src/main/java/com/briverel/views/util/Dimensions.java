/*
 * Mutable pair of pixel width and height, as returned by ThumbnailSizer.
 */
package com.briverel.views.util;

public class Dimensions {
    public int width;
    public int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
