/*
 * Hosts trade, news and account-opening screens under one title bar and a bar of four radio tabs.
 * Trade and news are child activities run through LocalActivityManager. Each child's window decor
 * view is placed into contentLayout, while the account-opening tab inflates a WebView layout
 * directly. currentTab records what is shown ("JTradeActivity", "NewsPagerActivity" or
 * "ZhangTingPage"), and onKeyDown uses it to route the back key. Each show method swaps the
 * content and then restyles all four tabs' icons, text colours and backgrounds. Each then calls
 * updateOpenAccountTab, which greys out and disables the account-opening tab when kaihu_url is
 * blank. onCreate ends by showing the trade tab.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsalix.news.NewsPagerActivity;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.AppConfig;
import com.lorsaren.xhdz.R;

/**
 * 交易一个Group
 *
 */
public class JTradeActivityGroup extends ActivityGroup
{
    private ProgressBar loadingProgressBar;
    /**
     * A full 0–360° turn about the view's centre, lasting 1000 ms and keeping its end state. It is
     * built in onCreate but not started in this class.
     */
    public Animation rotateAnimation;

    FrameLayout contentLayout;
    LocalActivityManager localActivityManager;
    private LayoutInflater layoutInflater;
    AlertDialogView widget;
    /**
     * Starts empty, so the first show method call is never mistaken for an already visible tab.
     */
    String currentTab = "";
    public TextView titleView = null;
    public Button backButton = null;
    Button refreshButton = null;
    Button exitButton = null;
    public Button searchButton = null;
    RadioButton quoteTab = null;
    RadioButton tradeTab = null;
    RadioButton limitUpTab = null;
    RadioButton newsTab = null;
    /**
     * Stays null until showLimitUpTab runs, which also sets currentTab to "ZhangTingPage" after
     * assigning it.
     */
    WebView webView = null;

    private String tradeType = "";
    /**
     * Read from the show_trade_type_title string: "0" hides the trade-type label on the trade tab,
     * and any other value shows it.
     */
    private boolean showTradeTypeTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_activitygroup_layout);

        localActivityManager = this.getLocalActivityManager();
        layoutInflater = LayoutInflater.from(JTradeActivityGroup.this);

        /*Animation*/
        Animation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                                                                                                    .RELATIVE_TO_SELF,
                                               0.5f);
        // The duration and fill settings apply to the animation later exposed as rotateAnimation.
        rotate.setDuration(1000L);
        rotate.setFillAfter(true);

        Intent i = this.getIntent();
        // tradeType is null when the extra is absent; it is passed unchanged to JTradeActivity's
        // intent.
        tradeType = i.getStringExtra("tradeType");
        rotateAnimation = rotate;

        if ("0".equals(JTradeActivityGroup.this.getString(R.string.show_trade_type_title)))
        {
            showTradeTypeTitle = false;
        }
        else
        {
            showTradeTypeTitle = true;
        }

        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        titleView = ((TextView) (findViewById(R.id.title)));
        titleView.setText(R.string.trade_hall_title);
        // 设置实盘与模拟盘
        if (AppConfig.realTradeMode)
            ((TextView) (findViewById(R.id.titletradetype))).setText(R.string.trade_type_real);
        else
            ((TextView) (findViewById(R.id.titletradetype))).setText(R.string.trade_type_simulant);

        backButton = ((Button) (findViewById(R.id.back)));
        searchButton = ((Button) (findViewById(R.id.search_btn)));
        refreshButton = ((Button) (findViewById(R.id.refresh)));
        this.loadingProgressBar = ((ProgressBar) findViewById(R.id.loadding_progressBar));
        exitButton = ((Button) findViewById(R.id.exit));
        // The exit button is always made visible in this group.
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(new LogoutClickListener(this));
        searchButton.setOnClickListener(new ShowTradeTabListener(this));
        refreshButton.setOnClickListener(new ShowNewsTabListener(this));
        backButton.setOnClickListener(new TradeRefreshClickListener(this));

        // One listener instance serves all four tabs, and the byte argument is passed as written.
        TabCheckedChangeListener2 checkedChangeListener = new
                TabCheckedChangeListener2(this, (byte) 0);
        tradeTab = (RadioButton) findViewById(R.id.trade_btn);
        quoteTab = (RadioButton) findViewById(R.id.backToTaxis);
        limitUpTab = (RadioButton) findViewById(R.id.zhangting_btn);
        newsTab = (RadioButton) findViewById(R.id.zixun_btn);
        tradeTab.setOnCheckedChangeListener(checkedChangeListener);
        quoteTab.setOnCheckedChangeListener(checkedChangeListener);
        limitUpTab.setOnCheckedChangeListener(checkedChangeListener);
        newsTab.setOnCheckedChangeListener(checkedChangeListener);
        quoteTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.tookbar_hq),
                                                         null, null);
        tradeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.trade_check),
                                                         null, null);
        newsTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                        getResources().getDrawable(R.drawable.tookbar_zx),
                                                        null, null);
        limitUpTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                           getResources().getDrawable(R.drawable.tookbar_zt),
                                                           null, null);
        // These starting colours highlight the trade tab (0xFF5786BE) and leave the others white,
        // matching the styling showTradeTab applies.
        tradeTab.setTextColor(0xFF5786BE);
        quoteTab.setTextColor(Color.WHITE);
        newsTab.setTextColor(Color.WHITE);
        limitUpTab.setTextColor(Color.WHITE);

        // Run here and again at the end of showTradeTab, so a blank kaihu_url is applied from the
        // first frame.
        updateOpenAccountTab();

        showTradeTab();
    }

    final void showTradeTab()
    {
        // There are three cases. If the child was never started, it is started and embedded. If it
        // was started but is not shown, it is resumed, re-embedded and its title restored. If it
        // is already shown, the content is left alone but the tab styling below still runs.
        JTradeActivity jtrade = (JTradeActivity) localActivityManager
                .getActivity("JTradeActivity");

        if (jtrade == null)
        {
            Intent intent = new Intent(this, JTradeActivity.class);
            intent.putExtra("tradeType", tradeType);

            // Starting under the id "JTradeActivity" makes it the manager's current activity,
            // which the next lines read back.
            localActivityManager.startActivity("JTradeActivity", intent);
            JTradeActivity jtrade2 = (JTradeActivity) localActivityManager
                    .getCurrentActivity();
            contentLayout.removeAllViews();
            // The old content is cleared first so only the child's window view is left in the
            // frame.
            contentLayout.addView(jtrade2.getWindow().getDecorView());
            currentTab = "JTradeActivity";
        }
        else if (jtrade != null && !"JTradeActivity".equals(currentTab))
        {
            // onResume is called directly on the child because it is re-shown without going
            // through the manager.
            jtrade.onResume();
            contentLayout.removeAllViews();
            contentLayout.addView(jtrade.getWindow().getDecorView());
            currentTab = "JTradeActivity";

            // When the child is inside a sub-page, it rebuilds its own title from currentPage;
            // otherwise the group shows its stored pageTitle.
            if (JTradeActivity.inSubPage)
            {
                jtrade.showPageTitle(jtrade.currentPage);
            }
            else
            {
                titleView.setText(jtrade.pageTitle);
            }
        }
        // Only the trade tab uses the configured flag; the news and account-opening tabs always
        // pass false.
        updateTitleStyle(showTradeTypeTitle);

        quoteTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable
                                                                 (R.drawable.tookbar_hq),
                                                         null, null);
        tradeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable
                                                                 (R.drawable.trade_check),
                                                         null, null);
        newsTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                        getResources().getDrawable
                                                                (R.drawable.tookbar_zx),
                                                        null, null);
        limitUpTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                           getResources().getDrawable
                                                                   (R.drawable.tookbar_zt),
                                                           null, null);

        // The selected tab gets the 0xFF303842 background and the others become fully transparent.
        tradeTab.setBackgroundColor(0xFF303842);
        quoteTab.setBackgroundColor(0x00000000);
        newsTab.setBackgroundColor(0x00000000);
        limitUpTab.setBackgroundColor(0x00000000);

        tradeTab.setTextColor(0xFF5786BE);
        quoteTab.setTextColor(Color.WHITE);
        newsTab.setTextColor(Color.WHITE);
        limitUpTab.setTextColor(Color.WHITE);

        // Runs last so a blank kaihu_url overrides the limitUpTab icon, colour and background set
        // just above.
        updateOpenAccountTab();
    }

    final void updateTitleStyle(boolean isShowable)
    {
        // When shown, the title is 18sp with the trade-type label visible. When hidden, the title
        // is 21sp and the label is GONE, so it takes no space.
        if (isShowable)
        {
            ((TextView) (findViewById(R.id.title))).setTextSize
                    (TypedValue.COMPLEX_UNIT_SP, 18);
            ((TextView) (findViewById(R.id.titletradetype))).setVisibility
                    (View.VISIBLE);
        }
        else
        {
            ((TextView) (findViewById(R.id.title))).setTextSize
                    (TypedValue.COMPLEX_UNIT_SP, 21);
            ((TextView) (findViewById(R.id.titletradetype))).setVisibility
                    (View.GONE);
        }
    }

    final void updateOpenAccountTab()
    {
        // trim() makes a whitespace-only URL count as blank; nothing in this class enables the tab
        // again once disabled.
        if (getResources().getString(R.string.kaihu_url).trim()
                          .equals(""))
        {
            limitUpTab.setEnabled(false);
            limitUpTab.setTextColor(0xFF898787);
            limitUpTab.setBackgroundColor(0x00000000);
            limitUpTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                               getResources().getDrawable
                                                                       (R.drawable.tookbar_zt_gray),
                                                               null, null);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The flag is also cleared on the back-key path just before finish().
        AppConfig.tradeGroupVisible = false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // The back key is handled in order: WebView history first, then the trade child's own back
        // handling, and otherwise the group closes.
        if (i == KeyEvent.KEYCODE_BACK)
        {
            // Short-circuit evaluation reads webView only when currentTab is "ZhangTingPage", and
            // by then showLimitUpTab has assigned it.
            if (currentTab.equals("ZhangTingPage") && webView.canGoBack())
            {
                webView.goBack();
                return true;
            }

            // The trade child exists here, because currentTab only becomes "JTradeActivity" after
            // it is started. If its handleBackKey returns false, the group finishes.
            if (currentTab.equals("JTradeActivity") && ((JTradeActivity)
                    localActivityManager
                            .getActivity
                                    ("JTradeActivity")
            ).handleBackKey())
            {
                return true;
            }
            else
            {
                AppConfig.tradeGroupVisible = false;
                finish();
            }
        }
        // The event still reaches the superclass after finish() on the closing path.
        return super.onKeyDown(i, keyevent);
    }

    final void showNewsTab()
    {
        titleView.setText("资讯");
        // The news tab always hides the trade-type label and uses the larger title size.
        updateTitleStyle(false);

        NewsPagerActivity newsPager = (NewsPagerActivity) localActivityManager
                .getActivity("NewsPagerActivity");
        if (newsPager == null)
        {
            Intent intent = new Intent(this, NewsPagerActivity.class);
            // The news child is started with needTitle false, and the group's own title bar shows
            // "资讯".
            intent.putExtra("needTitle", false);
            localActivityManager.startActivity("NewsPagerActivity", intent);
            NewsPagerActivity newsPager2 = (NewsPagerActivity) localActivityManager
                    .getCurrentActivity();
            contentLayout.removeAllViews();
            contentLayout.addView(newsPager2.getWindow().getDecorView());
            currentTab = "NewsPagerActivity";
        }
        else if (newsPager != null && !"NewsPagerActivity".equals(currentTab))
        {
            // Re-showing an existing news child resumes it directly, as showTradeTab does for the
            // trade child.
            newsPager.onResume();
            contentLayout.removeAllViews();
            contentLayout.addView(newsPager.getWindow().getDecorView());
            currentTab = "NewsPagerActivity";
        }

        tradeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.tookbar_jy),
                                                         null, null);
        quoteTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.tookbar_hq),
                                                         null, null);
        newsTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                        getResources().getDrawable(R.drawable.news_check),
                                                        null, null);
        limitUpTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                           getResources().getDrawable(R.drawable.tookbar_zt),
                                                           null, null);

        tradeTab.setTextColor(Color.WHITE);
        quoteTab.setTextColor(Color.WHITE);
        newsTab.setTextColor(0xFF5786BE);
        limitUpTab.setTextColor(Color.WHITE);

        tradeTab.setBackgroundColor(0x00000000);
        quoteTab.setBackgroundColor(0x00000000);
        newsTab.setBackgroundColor(0xFF303842);
        limitUpTab.setBackgroundColor(0x00000000);

        updateOpenAccountTab();
    }

    // 在内嵌网页中打开开户页面
    final void showLimitUpTab()
    {
        titleView.setText("开户");
        updateTitleStyle(false);

        // Each call inflates a new layout and WebView, replacing the previous webView along with
        // its page history.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_baibaoxiang, null);
        webView = (WebView) view.findViewById(R.id.webview);
        // JavaScript is enabled before the URL loads; the TabWebViewClient is attached right after
        // loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.kaihu_url));
        webView.setWebViewClient(new TabWebViewClient(this, (byte) 0));
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        // This id is what makes onKeyDown send the back key to the WebView's history.
        currentTab = "ZhangTingPage";

        tradeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.tookbar_jy),
                                                         null, null);
        quoteTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                         getResources().getDrawable(R.drawable.tookbar_hq),
                                                         null, null);
        newsTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                        getResources().getDrawable(R.drawable.tookbar_zx),
                                                        null, null);
        limitUpTab.setCompoundDrawablesWithIntrinsicBounds(null,
                                                           getResources().getDrawable(R.drawable.kaihu_check),
                                                           null, null);

        tradeTab.setTextColor(Color.WHITE);
        quoteTab.setTextColor(Color.WHITE);
        newsTab.setTextColor(Color.WHITE);
        limitUpTab.setTextColor(0xFF5786BE);

        tradeTab.setBackgroundColor(0x00000000);
        quoteTab.setBackgroundColor(0x00000000);
        newsTab.setBackgroundColor(0x00000000);
        limitUpTab.setBackgroundColor(0xFF303842);

        // When kaihu_url is blank, this reverts the selected styling just applied to limitUpTab
        // and disables it.
        updateOpenAccountTab();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only the current child gets onResume forwarded, and only when it is a NewsPagerActivity
        // or a JTradeActivity.
        Activity child = this.getLocalActivityManager().getCurrentActivity();
        if (child != null)
        {
            if (child instanceof NewsPagerActivity)
            {
                ((NewsPagerActivity) child).onResume();
            }
            else if (child instanceof JTradeActivity)
            {
                ((JTradeActivity) child).onResume();
            }
        }
    }


}
