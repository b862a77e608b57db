/*
 * Stand-in for SmartAndroid's bundled Universal Image Loader (com.tandong.sa.zUImageLoader)
 * RoundedBitmapDisplayer: UIL 1.9.5's rounded-corner displayer (corner radius in px).
 */
package com.tandong.sa.zUImageLoader.core.display;

public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
