/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.gz.scrollview;

public interface ScrollableMarker {
}
