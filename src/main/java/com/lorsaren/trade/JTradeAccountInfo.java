/*
 * Shows account details as label/value rows built from the "title" and "value" string-array
 * extras. Each value TextView is kept in valueViews. refreshValues later overwrites those views by
 * index from TradeHallPage.accountValues. A refresh task is posted 3 seconds after creation,
 * removed on stop, reposted on restart, and removed for good on destroy, when the handler is
 * nulled.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

public class JTradeAccountInfo extends Activity
{
    Handler handler = new Handler();
    private LinearLayout contentLayout;
    private Button backButton;
    FrameLayout backButtonLayout;
    private String[] titles;
    private String[] values;
    /**
     * Set to titles.length in onCreate; the "value" array must be at least this long, or values[i]
     * throws in the row loop.
     */
    int itemCount = 0;

    TextView[] valueViews;

    /**
     * The same Runnable instance is posted and removed, so removeCallbacks can find it.
     */
    Runnable delayedTask = new InfoRefreshRunnable(this);

    // 用最新的账户数据刷新数值
    void refreshValues()
    {
        // The loop is bounded by accountValues rather than valueViews, so accountValues must not
        // be longer than itemCount. For example, 5 rows and 6 values would throw at i = 5.
        for (int i = 0; i < TradeHallPage.accountValues.length; i++)
        {
            valueViews[i].setText(TradeHallPage.accountValues[i]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_info_layout);

        Intent intent = getIntent();

        titles = intent.getStringArrayExtra("title");
        values = intent.getStringArrayExtra("value");
        // A missing "title" extra leaves titles null and throws here.
        itemCount = titles.length;

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        backButton = (Button) findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        // 设置实盘与模拟盘
        if (AppConfig.realTradeMode)
            ((TextView) (findViewById(R.id.accountInfoTradeType))).setText(R.string.trade_type_real);
        else
            ((TextView) (findViewById(R.id.accountInfoTradeType))).setText(R.string.trade_type_simulant);
        // The back button and the frame around it each get their own listener.
        backButton.setOnClickListener(new ClickDelegate(this));
        backButtonLayout.setOnClickListener(new FinishClickListener(this));

        contentLayout.removeAllViews();
        // The key column has a fixed width of 240 pixels so values start in a common column, while
        // the value view wraps its text.
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(240,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 10dp left and right and 6dp top and bottom, converted to pixels for the
        // current screen density.
        keyParams.setMargins(TextUtils2.dpToPx(JTradeAccountInfo.this, 10),
                             TextUtils2.dpToPx(JTradeAccountInfo.this, 6),
                             TextUtils2.dpToPx(JTradeAccountInfo.this, 10),
                             TextUtils2.dpToPx(JTradeAccountInfo.this, 6));

        valueParams.setMargins(TextUtils2.dpToPx(JTradeAccountInfo.this, 10),
                               TextUtils2.dpToPx(JTradeAccountInfo.this, 6),
                               TextUtils2.dpToPx(JTradeAccountInfo.this, 10),
                               TextUtils2.dpToPx(JTradeAccountInfo.this, 6));

        // The array is sized before the loop so refreshValues can later update each value view by
        // the same index.
        valueViews = new TextView[itemCount];
        for (int i = 0; i < itemCount; i++)
        {
            LinearLayout one = new LinearLayout(JTradeAccountInfo.this);
            one.setOrientation(LinearLayout.HORIZONTAL);

            TextView key = new TextView(JTradeAccountInfo.this);
            valueViews[i] = new TextView(JTradeAccountInfo.this);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            valueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            key.setTextColor(getResources().getColor(R.color.medium_gray));
            valueViews[i].setTextColor(getResources().getColor(R.color.white));

            // The two parameter objects are shared by every row, so all keys and all values get
            // identical sizing.
            key.setLayoutParams(keyParams);
            valueViews[i].setLayoutParams(valueParams);

            key.setText(titles[i]);
            valueViews[i].setText(values[i]);

            one.addView(key);
            one.addView(valueViews[i]);
            contentLayout.addView(one);
        }

        // The first refresh runs 3000 ms after creation.
        handler.postDelayed(delayedTask, 3000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (handler != null)
        {
            handler.removeCallbacks(delayedTask);
            // After onDestroy the handler is null, so a later onStop or onRestart skips its
            // handler work.
            handler = null;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (handler != null)
        {
            // onStop only cancels the pending task and keeps the handler, so onRestart can post
            // again.
            handler.removeCallbacks(delayedTask);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        if (handler != null)
        {
            // The pending copy is removed before posting, so at most one refresh is queued after a
            // restart.
            handler.removeCallbacks(delayedTask);
            handler.postDelayed(delayedTask, 3000);
        }
    }

}
