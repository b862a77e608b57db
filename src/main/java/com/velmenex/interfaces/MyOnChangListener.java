/*
 * Declares a callback that receives a tag string and a message string.
 */
package com.velmenex.interfaces;

public interface MyOnChangListener {
    void onChang(String tag,String message);
}
