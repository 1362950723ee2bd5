/*
 * Dialog view for choosing one integer within a range, used for the maximum price difference (mode
 * 0) and the reverse-open count (mode 1). init inflates the layout and wires the minus, plus,
 * submit and cancel buttons, the enable checkbox and a text watcher. onResult parses a
 * "min:current:max" string into the range fields and fills the views, and showDialog wraps the
 * root view in a non-cancelable AlertDialog. The range fields are read by the button listeners and
 * by showRangeWarning.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.brilaria.connect.MainCanvas;
import com.lorsaren.xhdz.R;

final class DiffSetupDialog extends TradeView {

    public DiffSetupDialog(JTradeActivity paramJTradeActivity, MainCanvas mainCanvas, boolean paramBoolean) {
        super(paramJTradeActivity, mainCanvas);
        this.enabled = paramBoolean;
        init();
    }

    private TextView directionView = null;
    private TextView titleView = null;
    CheckBox checkBox = null;
    EditText diffNumber = null;
    AlertDialog dialog = null;
    /**
     * Range and starting value, replaced by onResult. maxDiff starts at 50, the same fallback
     * onResult uses.
     */
    int maxDiff = 50;
    int minDiff = 0;
    int defaultDiff = 0;
    int mode = 0;//0:价差，1：反向开仓个数
    /**
     * Whether editing is on. It is set by the constructor and refreshed from the checkbox by
     * syncEnabled.
     */
    boolean enabled = false;

    /**
     * 显示输入超出有效范围的提示
     */
    static void showRangeWarning(DiffSetupDialog setupDialog, TextView view) {
        // The message names the current mode and range, for example "… 0~50" in mode 0.
        view.setVisibility(View.VISIBLE);
        view.setText("请输入正确的"
                + (setupDialog.mode == 0 ? "价差" : setupDialog.activity.getResources().getString(R.string.tip_reverse_open_number))
                + "，有效范围 " + setupDialog.minDiff + "~" + setupDialog.maxDiff);
    }

    @Override
    protected final void init() {
        this.rootView = inflater.inflate(R.layout.dealer_setup_diff, null);
        this.titleView = ((TextView) this.rootView.findViewById(R.id.setup_title));
        this.directionView = ((TextView) this.rootView.findViewById(R.id.setup_direction));
        this.checkBox = ((CheckBox) this.rootView.findViewById(R.id.setup_checkbox));
        this.diffNumber = ((EditText) this.rootView.findViewById(R.id.setup_diff_number));
        TextView localTextView = (TextView) this.rootView.findViewById(R.id.setup_warning);
        Button localButton1 = (Button) this.rootView.findViewById(R.id.setup_del_number);
        Button localButton2 = (Button) this.rootView.findViewById(R.id.setup_add_number);
        Button localButton3 = (Button) this.rootView.findViewById(R.id.setup_submit);
        Button localButton4 = (Button) this.rootView.findViewById(R.id.setup_cancel);
        localButton1.setOnClickListener(new DiffDecreaseClickListener(this, localTextView));
        localButton2.setOnClickListener(new PriceIncreaseListener(this, localTextView));
        localButton3.setOnClickListener(new PriceConfirmListener(this, localTextView));
        localButton4.setOnClickListener(new PriceCancelListener(this));
        this.checkBox.setOnCheckedChangeListener(new PriceEnableListener(this, localButton1, localButton2));
        this.diffNumber.addTextChangedListener(new PriceLimitWatcher(this, localTextView));
        // The edit field, checkbox and both step buttons start in the state passed to the
        // constructor. PriceEnableListener holds both buttons so it can toggle them.
        this.diffNumber.setEnabled(this.enabled);
        this.diffNumber.setText("0");
        this.checkBox.setChecked(this.enabled);
        localButton1.setEnabled(this.enabled);
        localButton2.setEnabled(this.enabled);
        // The warning stays hidden until a listener shows it.
        localTextView.setVisibility(View.GONE);

    }

    @Override
    public final void onResult(Object paramObject, int paramInt) {
        this.titleView.setText(paramInt == 0 ? "设置最大价差" : this.activity.getResources().getString(R.string.tip_set_reverse_open));
        this.mode = paramInt;
        // Input with fewer than three parts changes the title and mode but leaves the range and
        // value untouched.
        String[] arrayOfString = paramObject.toString().split(":");
        if (arrayOfString.length >= 3) {
            int i = TextUtils2.parseIntSafe(arrayOfString[0]);
            int j = TextUtils2.parseIntSafe(arrayOfString[1]);
            int k = TextUtils2.parseIntSafe(arrayOfString[2]);
            // Each part is kept only if it fits the others: min must not exceed current or max,
            // current must lie between min and max, and max must be nonzero and not below either.
            // For example, "5:3:10" gives 0, 0, 10, and "0:60:50" gives 0, 0, 50.
            this.minDiff = ((i <= k) && (i <= j) ? i : 0);
            this.defaultDiff = ((j <= k) && (j >= i) ? j : 0);
            this.maxDiff = ((k == 0) || (k < i) || (k < j) ? 50 : k);
            // Mode 1 never allows fewer than one.
            if ((this.minDiff == 0) && (this.mode == 1)) {
                this.minDiff = 1;
            }
            this.directionView.setText("可填范围：" + this.minDiff + "~" + this.maxDiff);
            this.diffNumber.setText(String.valueOf(this.defaultDiff));
        }
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    public final void showDialog() {
        this.dialog = new AlertDialog.Builder(this.activity).create();
        this.dialog.setCancelable(false);
        // Non-cancelable, so the back key and outside taps do not close it.
        this.dialog.setView(this.rootView, 0, 0, 0, 0);
        this.dialog.show();
    }

    /**
     * Reads the checkbox into enabled, so a caller reopening the dialog can carry the user's
     * choice over.
     */
    public final boolean syncEnabled() {
        this.enabled = this.checkBox.isChecked();
        return this.enabled;
    }

}
