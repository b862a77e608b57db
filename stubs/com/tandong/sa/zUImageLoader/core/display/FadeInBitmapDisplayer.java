/*
 * Stand-in for SmartAndroid's bundled Universal Image Loader (com.tandong.sa.zUImageLoader)
 * FadeInBitmapDisplayer: UIL 1.9.5's fade-in displayer (duration in ms).
 */
package com.tandong.sa.zUImageLoader.core.display;

public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer {

    public FadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
}
