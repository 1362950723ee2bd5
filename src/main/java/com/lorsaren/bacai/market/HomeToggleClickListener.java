package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class HomeToggleClickListener {
    CheckBox checkBox;
    Button leftButton;
    final HomeUpdateRunnable parent;
    Button rightButton;

    private HomeToggleClickListener(final HomeUpdateRunnable instance) {
        parent = instance;
    }

    HomeToggleClickListener(HomeUpdateRunnable instance, byte byte0) {
        this(instance);
    }
}
