/*
 * Keeps application-wide state. onCreate publishes this instance through getInstance and
 * AppGlobals.context, runs AppConfig.setup, and takes the starting language from the stored
 * settings. addActivity records activities in a weakly held set, and setMainCanvas stores one
 * MainCanvas.
 */
package com.lorsaren.bacai.Service;

import android.app.Activity;
import android.app.Application;

import com.brilaria.connect.MainCanvas;
import com.lorsaren.bacai.AppGlobals;
import com.lorsaren.bacai.Dimens;
import com.welmefen.AppConfig;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CrashApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the framework has created the application.
     */
    private static CrashApplication instance;

    /**
     * Backed by a WeakHashMap, so an activity that nothing else refers to can still be collected
     * and then drops out of the set.
     */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private MainCanvas mainCanvas;

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppGlobals.context = this;
        AppConfig.setup(this);
        // Runs after AppConfig.setup(this) and reads its settings: fantiEnabled true gives 0,
        // false gives 1.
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
