/*
 * Plain holder of a name string and two integer counters, all set in the constructor and never
 * saved to storage here.
 */
package com.melvirex.session;

/**
 * Income info store
 */
public final class IncomeInfo {
    final AppSettings app;
    public String incomeInfoName;  // "INCOMEINFO129"
    public int count;
    public int total;

    public IncomeInfo(AppSettings app) {
        this.app = app;
        this.incomeInfoName = "INCOMEINFO129";
        this.count = 0;
        this.total = 0;
    }
}
