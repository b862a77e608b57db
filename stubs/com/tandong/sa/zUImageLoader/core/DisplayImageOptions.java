/*
 * Stand-in for SmartAndroid's bundled Universal Image Loader (com.tandong.sa.zUImageLoader)
 * DisplayImageOptions and its Builder: each setter hands on to UIL 1.9.5's builder.
 */
package com.tandong.sa.zUImageLoader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;

public final class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions uilOptions;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions uilOptions) {
        this.uilOptions = uilOptions;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder uilBuilder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder showImageOnLoading(Drawable drawable) {
            uilBuilder.showImageOnLoading(drawable);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            uilBuilder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            uilBuilder.showImageOnFail(imageRes);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            uilBuilder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            uilBuilder.cacheOnDisk(cacheOnDisc);
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            uilBuilder.considerExifParams(considerExifParams);
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            uilBuilder.imageScaleType(
                    com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            uilBuilder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            uilBuilder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            uilBuilder.displayer(displayer);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(uilBuilder.build());
        }
    }
}
