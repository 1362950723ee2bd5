/*
 * Login hint setting screen: a checkbox, checked when the hint is off, mirrors dataStore.loginHint
 * and AppConfig.hintEnabled, and the back key writes the choice back.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.melvirex.session.AppSettings;
import com.welmefen.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public class JHqLoginSetup extends ActivityInterface {
    private AppSettings settings = null;
    private CheckBox noHintCheckBox;
    int hintValue = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hploginsetup);
        noHintCheckBox = ((CheckBox) findViewById(R.id.cbnothint));
        settings = AppConfig.settings;
        // The store is loaded before loginHint is read so the box shows the saved value; any value
        // other than 0 counts as hint on.
        settings.dataStore.load();
        if (settings.dataStore.loginHint == 0) {
            AppConfig.hintEnabled = false;
            noHintCheckBox.setChecked(true);
        } else {
            AppConfig.hintEnabled = true;
            noHintCheckBox.setChecked(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (noHintCheckBox.isChecked()) {
                hintValue = 0;
                AppConfig.hintEnabled = false;
            } else {
                hintValue = 1;
                AppConfig.hintEnabled = true;
            }
            // The comparison runs before loginHint is overwritten at the next step, otherwise it
            // would always report no change.
            if (hintValue == settings.dataStore.loginHint) {
                StatusNotifier.sendText(getString(R.string.login_setup_noting_change));
            } else {
                StatusNotifier.sendText(getString(R.string.login_setup_saved));
            }
            settings.dataStore.loginHint = hintValue;
            // Saved on every back press, changed or not, then the screen closes.
            settings.dataStore.save();
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back key as consumed, so the superclass never sees it.
        return true;
    }

}
