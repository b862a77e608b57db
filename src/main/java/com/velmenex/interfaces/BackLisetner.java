/*
 * Declares one no-argument callback, backPage(), for implementers to handle.
 */
package com.velmenex.interfaces;

/**
 * @ClassName BackLisetner
 */
public interface BackLisetner {
    void backPage();
}
