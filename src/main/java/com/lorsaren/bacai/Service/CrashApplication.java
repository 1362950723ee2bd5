/*
 * Application subclass that, on creation, publishes itself as the static instance and as
 * AppGlobals.context, runs AppConfig.setup, then sets Dimens.language from the stored setting.
 * getInstance returns null until onCreate has run. It also keeps the activities passed to
 * addActivity in order, and the MainCanvas handed to setMainCanvas.
 */
package com.lorsaren.bacai.Service;

import android.app.Activity;
import android.app.Application;

import com.brilaria.connect.MainCanvas;
import com.lorsaren.bacai.AppGlobals;
import com.lorsaren.bacai.Dimens;
import com.welmefen.AppConfig;

import java.util.LinkedList;
import java.util.List;

public class CrashApplication extends Application {

    private static CrashApplication instance;

    private final List<Activity> activities = new LinkedList<Activity>();

    private MainCanvas mainCanvas;

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppGlobals.context = this;
        // AppConfig.setup runs before the language line, which reads AppConfig.settings.
        AppConfig.setup(this);
        Dimens.language = AppConfig.settings.dataStore.fantiEnabled ? 0 : 1; // the 简繁体 setting's language, which pages opened later take in onResume
    }

    /** 记住打开过的页面. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void setMainCanvas(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }
}
