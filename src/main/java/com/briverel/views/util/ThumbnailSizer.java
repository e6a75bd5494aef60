/*
 * Divides the screen into a grid of cells to get a thumbnail size in pixels.
 */
package com.briverel.views.util;

public class ThumbnailSizer {
    public ThumbnailSizer() {
    }

    /**
     * nbHorizontal must be nonzero; a nbVertical of zero or less makes the height three quarters
     * of the width, e.g. width 270 gives (int)202.5 = 202.
     */
    public static Dimensions computeSize(int nbHorizontal, int nbVertical) {
        int targetWidth = UiUtils.getScreenWidth() / nbHorizontal;
        int targetHeight = nbVertical > 0?UiUtils.getScreenHeight() / nbVertical:(int)(0.75D * targetWidth);
        return new Dimensions(targetWidth, targetHeight);
    }

    public static Dimensions computeSize(double nbHorizontal, double nbVertical) {
        double targetWidth = UiUtils.getScreenWidth() / nbHorizontal;
        double targetHeight = nbVertical > 0.0D?UiUtils.getScreenHeight() / nbVertical:(int)(0.75D * targetWidth);
        return new Dimensions((int)targetWidth, (int)targetHeight);
    }
}
