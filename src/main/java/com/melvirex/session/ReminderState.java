package com.melvirex.session;

import android.content.Context;

/**
 * Reminder state store
 */
public final class ReminderState {
    final AppSettings app;
    public int reminderDay;
    public int noMoreRemindToday;

    public ReminderState(AppSettings app) {
        this.app = app;
        this.reminderDay = 0;
        this.noMoreRemindToday = 0;
    }

    public void save() {
        android.content.SharedPreferences prefs = app.context.getSharedPreferences("Reminder", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("iReminderDay", reminderDay);
        editor.putInt("iNoMoreRemindToday", noMoreRemindToday);
        editor.commit();
    }
}
