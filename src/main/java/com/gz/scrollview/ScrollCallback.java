/*
 * Single-method callback, onScrollFinished, taking no arguments and returning nothing.
 */
package com.gz.scrollview;

public interface ScrollCallback {
    void onScrollFinished();
}
