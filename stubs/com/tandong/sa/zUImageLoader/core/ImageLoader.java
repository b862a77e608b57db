/*
 * Stand-in for SmartAndroid's bundled Universal Image Loader (com.tandong.sa.zUImageLoader) ImageLoader:
 * hands on to UIL 1.9.5's ImageLoader singleton.
 */
package com.tandong.sa.zUImageLoader.core;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Initialises UIL with its default configuration; called once by the application. */
    public void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(context));
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(uri, imageView, options.uilOptions);
    }
}
