/*
 * Empty listener type, the type of HorizontalCustomScrollView2's refreshListener field; it
 * declares no callbacks.
 */
package com.gz.scrollview;

public interface PullRefreshListener {
}
