/*
 * Shows a static disclaimer page with a title and three controls. The back button, its frame, the
 * exit button and the Back key all simply finish the activity, and none of them sets a result.
 * Unlike the sibling screens, it asks for the system title through setSystemTitle() before
 * super.onCreate. It registers itself with CrashApplication before any views are built.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

public class MianZeActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView8;      // 标题控件
    private Button backButton;
    private FrameLayout backButtonLayout;
    private Button exitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setSystemTitle();
        super.onCreate(savedInstanceState);

        // Registration happens before the layout is set, so the activity is recorded even if view
        // lookup fails later.
        CrashApplication.getInstance().addActivity(this);

        this.setContentView(R.layout.activity_set_mianze);
        titleView8 = (TextView) this.findViewById(R.id.title_view);
        backButton = (Button) this.findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout) this.findViewById(R.id.back_btn_layout);
        exitButton = (Button) findViewById(R.id.exit_btn);
        titleView8.setText(this.getString(R.string.hq_set_mzsm));

        backButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.back_btn_layout:
                finish();
                break;
            // The exit button behaves exactly like back here; neither path touches any settings.
            case R.id.exit_btn:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // finish() is called, but the key event is still forwarded to super.onKeyDown
                // below.
                finish();

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
