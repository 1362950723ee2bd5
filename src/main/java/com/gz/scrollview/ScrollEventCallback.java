/*
 * Single-method callback, onScrollChanged, taking no arguments and returning nothing.
 */
package com.gz.scrollview;

public interface ScrollEventCallback {
    void onScrollChanged();
}
