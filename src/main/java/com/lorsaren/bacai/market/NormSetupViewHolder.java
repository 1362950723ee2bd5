/*
 * Holds the checkbox and two buttons of one NormSetupAdapter row; the package constructor ignores
 * its byte argument and only delegates to the private one.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class NormSetupViewHolder {
    CheckBox checkBox;
    Button leftButton;
    final NormSetupAdapter parent;
    Button rightButton;

    private NormSetupViewHolder(final NormSetupAdapter instance) {
        parent = instance;
    }

    NormSetupViewHolder(NormSetupAdapter instance, byte byte0) {
        this(instance);
    }
}
