/*
 * Declares an empty final class with no members or behavior.
 */
package com.lorsaren.app;

public final class AppRoot {
}
