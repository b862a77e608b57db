/*
 * Declares a single no-argument callback, timeLisener, that returns nothing.
 */
package com.velmenex.interfaces;

/**
 * @ClassName OnTimeLisenter
 */
public interface OnTimeLisenter {
    void timeLisener();
}
