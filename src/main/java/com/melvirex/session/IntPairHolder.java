/*
 * Mutable pair of integers, both starting at zero, tied to the AppSettings instance passed in.
 */
package com.melvirex.session;

/**
 * Simple int pair holder
 */
public final class IntPairHolder {
    final AppSettings app;
    public int firstValue;
    public int secondValue;

    public IntPairHolder(AppSettings app) {
        this.app = app;
        this.firstValue = 0;
        this.secondValue = 0;
    }
}
