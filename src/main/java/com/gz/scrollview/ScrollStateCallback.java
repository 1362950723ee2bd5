/*
 * Single-method callback, onScrollStarted, taking no arguments and returning nothing.
 */
package com.gz.scrollview;

public interface ScrollStateCallback {
    void onScrollStarted();
}
