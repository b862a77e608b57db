/*
 * Stand-in for SmartAndroid's bundled Universal Image Loader (com.tandong.sa.zUImageLoader) ImageScaleType;
 * each constant hands on to UIL 1.9.5's constant of the same name.
 */
package com.tandong.sa.zUImageLoader.core.assist;

public enum ImageScaleType {
    NONE
}
