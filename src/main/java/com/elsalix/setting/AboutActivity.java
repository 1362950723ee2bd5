/*
 * Shows the about screen, filling its text views from string resources and from
 * AppConfig.productKey. It then gives the back button and its surrounding frame separate close
 * listeners. useSystemTitle is set before super.onCreate, so the flag is already in place while
 * the base class runs its own creation.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

public class AboutActivity extends ActivityInterface

{

    private Button backButton;

    private FrameLayout backButtonLayout;

    private TextView buildDateView;

    private TextView companyView;

    private TextView productKeyView;

    private TextView titleView5;

    private TextView versionView;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        this.useSystemTitle = true;
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_about);
        buildDateView = (TextView)findViewById(R.id.tvbuilddate);
        versionView = (TextView)findViewById(R.id.version);
        companyView = (TextView)findViewById(R.id.tvcom01);
        productKeyView = (TextView)findViewById(R.id.tvproductkey);
        // The version line is the about_name string with "Android版" appended; a name "X" shows as
        // "XAndroid版".
        versionView.setText(new StringBuilder(String.valueOf(getString(R.string.about_name).toString())).append("Android版").toString());
        companyView.setText(R.string.company_name);
        buildDateView.setText(getResources().getString(R.string.app_updateTime));
        productKeyView.setText(AppConfig.productKey);
        titleView5 = (TextView)findViewById(R.id.title_view);
        titleView5.setText(getString(R.string.productabout));
        backButton = (Button)findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout)findViewById(R.id.back_btn_layout);
        // The button and its wider frame each get their own listener object, both built around
        // this activity, so a tap on either area is handled.
        backButton.setOnClickListener(new AboutCloseListener(this));
        backButtonLayout.setOnClickListener(new AboutExitListener(this));
    }
}
