/*
 * Declares a marker interface with no methods.
 */
package com.elsalix.news;

public interface NewsMarker {
}
