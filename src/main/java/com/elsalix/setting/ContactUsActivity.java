/*
 * Shows a contact page whose two panels are stretched to the full screen width. Only the back
 * frame is wired, and it gets a close listener built around this activity.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.xhdz.R;

public class ContactUsActivity extends ActivityInterface {

    LinearLayout firstPanel;  // 第一个控件
    LinearLayout secondPanel; // 第二个控件
    TextView titleView7;      // 标题控件

    FrameLayout backButtonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.useSystemTitle = true;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_contactus);
        titleView7 = (TextView) this.findViewById(R.id.title_view);
        titleView7.setText(this.getString(R.string.menu_contactus));
        firstPanel = (LinearLayout) this.findViewById(R.id.layout1);
        secondPanel = (LinearLayout) this.findViewById(R.id.layout2);
        // Width comes from Dimens.screenWidth and height wraps the content. These new params
        // replace whatever the layout file gave the panel, and each panel gets its own params
        // object.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Dimens.screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        firstPanel.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Dimens.screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        secondPanel.setLayoutParams(params2);

        backButtonLayout = (FrameLayout) this.findViewById(R.id.back_btn_layout);

        backButtonLayout.setOnClickListener(new ContactUsCloseListener(this));
    }
}
