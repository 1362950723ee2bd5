/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.lorsaren.bacai;

public interface ViewMarker {
}
