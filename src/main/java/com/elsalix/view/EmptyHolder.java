/*
 * Declares a holder type with no fields or methods, so it stores no state.
 */
package com.elsalix.view;

final class EmptyHolder {
}
