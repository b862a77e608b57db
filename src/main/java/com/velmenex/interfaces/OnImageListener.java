/*
 * Declares a single no-argument callback method, ImageListener, returning nothing.
 */
package com.velmenex.interfaces;

public interface OnImageListener {
    void ImageListener();
}
