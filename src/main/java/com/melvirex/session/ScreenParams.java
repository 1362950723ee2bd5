/*
 * Caches screen and layout measurements as plain ints and mirrors them to a private
 * SharedPreferences file. load overwrites all nine fields from their snake_case keys, using 0 for
 * any key never written. save writes the same nine fields back under the same keys in one commit.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen/UI dimension store.
 */
public final class ScreenParams {
    final AppSettings app;
    private String prefsName;     // "params129"
    public int screenWidth;
    public int screenHeight;
    public int bottomListHeight;
    public int padOrNot;
    public int statusBarHeight;
    public int contentViewHeight;
    public int titleBarHeight;
    public int buttomPortDrawerHeight;
    public int btnHeight;

    public ScreenParams(AppSettings app) {
        this.app = app;
        this.prefsName = "params129";
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.bottomListHeight = 0;
        this.padOrNot = 0;
        this.statusBarHeight = 0;
        this.contentViewHeight = 0;
        this.titleBarHeight = 0;
        this.buttomPortDrawerHeight = 0;
        this.btnHeight = 0;
    }

    /**
     * After load, a zero can mean either a saved zero or a key that was never saved; the value
     * alone does not tell which.
     */
    public void load() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        screenWidth = prefs.getInt("screen_width", 0);
        screenHeight = prefs.getInt("screen_height", 0);
        bottomListHeight = prefs.getInt("bottom_list_height", 0);
        padOrNot = prefs.getInt("padornot", 0);
        statusBarHeight = prefs.getInt("status_bar_height", 0);
        contentViewHeight = prefs.getInt("content_view_height", 0);
        titleBarHeight = prefs.getInt("title_bar_height", 0);
        buttomPortDrawerHeight = prefs.getInt("buttom_port_drawer_height", 0);
        btnHeight = prefs.getInt("btn_height", 0);
    }

    /**
     * Key names here must stay identical to those in load, or values saved now would read back as
     * 0.
     */
    public void save() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("screen_width", screenWidth);
        editor.putInt("screen_height", screenHeight);
        editor.putInt("bottom_list_height", bottomListHeight);
        editor.putInt("padornot", padOrNot);
        editor.putInt("status_bar_height", statusBarHeight);
        editor.putInt("content_view_height", contentViewHeight);
        editor.putInt("title_bar_height", titleBarHeight);
        editor.putInt("buttom_port_drawer_height", buttomPortDrawerHeight);
        editor.putInt("btn_height", btnHeight);
        editor.commit();
    }
}
