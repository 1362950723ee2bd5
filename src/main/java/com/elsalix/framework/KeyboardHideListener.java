/*
 * Single-method callback interface; implementers supply onHide, which takes no arguments.
 */
package com.elsalix.framework;

public interface KeyboardHideListener {
    void onHide();
}
