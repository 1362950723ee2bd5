/*
 * A settings screen that lists five options as rows: save location, start page, notice display,
 * font size and auto login. Each row shows its current choice. The index chosen for each row is
 * kept in current[], and saved[] holds the values read from AppConfig.settings.dataStore when the
 * screen is created. The static helpers take the activity as a parameter: one rebuilds a row from
 * an index array, the other opens a dropdown of that row's choices. Row, option and button clicks
 * go to separate listener classes that are each given this activity.
 */
package com.lorsaren.bacai.system;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CopyOfJQuoteChildSetUp extends ActivityInterface {
    /**
     * Set in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static CopyOfJQuoteChildSetUp instance = null;
    String titles[] = {"自选保存", "启动显示页面", "显示通告", "字体设置", "自动登录"};
    String explains[] = {"选择保存设置的位置", "选择首页显示内容", "是否显示通告信息", "字体显示大小(系统已为您设置了最佳字体)", "是否打开自动登录"};

    /**
     * The choice labels for each row, in the same order as titles. A row normally shows
     * images[i][current[i]], so each current value must be a valid index into its row's array.
     */
    String images[][] = {
            {"服务器   ", "客户端   "},
            {"恢复默认:自选", "保留当前:"},
            {"显示   ", "不显示   "},
            {"默认字体   ", "小号字体  ", "中号字体  ", "大号字体   "},
            {"关闭   ", "开启   "}
    };

    ArrayList items = null;
    HashMap item = null;
    private ListView listView;
    SimpleAdapter adapter = null;

    private Button checkButton;
    private int checkFlag;

    private DisplayMetrics metrics;
    int popupWidth;

    /**
     * The choice index for each row, in title order. saved is a copy taken in onCreate and is
     * never changed afterwards.
     */
    int current[] = null;
    private int saved[] = null;

    /**
     * Builds a new map for row index from values[index] and puts it in place of the existing
     * entry. The items list must already hold that index. The shared item field is also
     * overwritten.
     */
    static void refreshItem(CopyOfJQuoteChildSetUp setup, int index, int[] values) {
        setup.item = new HashMap();
        setup.item.put("ItemTitle", setup.titles[index]);
        setup.item.put("ItemExplain", setup.explains[index]);
        // The start-page row shows "默认" for choice 0; any other choice shows the stored
        // homePageName.
        if (index == 1) {
            if (values[index] == 0) {
                setup.item.put("ItemText", "默认   ");
            } else {
                setup.item.put("ItemText", AppConfig.settings.dataStore.homePageName + "   ");
            }
        } else {
            setup.item.put("ItemText", setup.images[index][values[index]]);
        }
        setup.item.put("ItemImage", R.drawable.arraw_right);
        setup.items.set(index, setup.item);
    }

    static void showOptionsPopup(CopyOfJQuoteChildSetUp setup, View view, int index) {
        View popupView = LayoutInflater.from(setup.getApplicationContext()).inflate(R.layout.popwin, null);
        // the home page option needs a wider popup
        int width = index == 1 ? setup.popupWidth * 5 / 3 : setup.popupWidth;
        // A height of -2 is WRAP_CONTENT, and true makes the popup focusable. The start-page row
        // gets 5/3 of the base width, for example 300 becomes 500.
        PopupWindow window = new PopupWindow(popupView, width, -2, true);
        TextView anchor = (TextView) view.findViewById(R.id.textview);
        window.setContentView(popupView);
        // Giving the popup a background drawable is the usual way to let it close on an outside
        // touch or the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(anchor);
        ListView optionList = (ListView) popupView.findViewById(R.id.viewba);
        ArrayList options = new ArrayList();
        for (int i = 0; i < setup.images[index].length; i++) {
            options.add(setup.images[index][i]);
        }
        // Here index is 1, so this replaces the "保留当前:" entry with that label plus the current
        // page name, but only when that name differs from the default string.
        if (index == 1 && !AppConfig.settings.dataStore.homePageName.equals(setup.getString(R.string.bottom_btn_default))) {
            options.set(index, setup.images[index][1] + AppConfig.settings.dataStore.homePageName);
        }
        optionList.setAdapter(new ArrayAdapter(setup, R.layout.innertext, options));
        optionList.setCacheColorHint(0);
        // The listener receives the row index and the window, so it can record the choice and
        // close the popup.
        optionList.setOnItemClickListener(new SetupOptionClickListener(setup, index, window));
    }

    @Override
    public void onCreate(Bundle bun) {
        super.onCreate(bun);
        CopyOfJQuoteChildSetUp.instance = this;
        AppConfig.displayMode = 5;

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        popupWidth = Dimens.screenWidth * 3;

        // Both arrays are filled from the same store fields, so saveSettings can tell whether
        // anything changed.
        current = new int[5];
        saved = new int[5];
        current[0] = AppConfig.settings.dataStore.savePosition;
        current[2] = AppConfig.settings.dataStore.showNotice;
        current[1] = AppConfig.settings.dataStore.homePage;
        current[3] = AppConfig.settings.dataStore.fontSize;
        current[4] = AppConfig.settings.dataStore.autoLogin;
        saved[0] = AppConfig.settings.dataStore.savePosition;
        saved[2] = AppConfig.settings.dataStore.showNotice;
        saved[1] = AppConfig.settings.dataStore.homePage;
        saved[3] = AppConfig.settings.dataStore.fontSize;
        saved[4] = AppConfig.settings.dataStore.autoLogin;
        items = new ArrayList();
        int items_count = titles.length;
        for (int i = 0; i < items_count; i++) {
            item = new HashMap();
            item.put("ItemTitle", titles[i]);
            item.put("ItemExplain", explains[i]);
            if (i == 1) {
                // On first display, the start-page row always shows the stored name, even when
                // homePage is 0.
                item.put("ItemText", AppConfig.settings.dataStore.homePageName + "   ");
            } else {
                item.put("ItemText", images[i][current[i]]);
            }
            item.put("ItemImage", R.drawable.arraw_right);
            items.add(item);
        }
        // The keys and view ids are paired by position. The adapter reads from the same items list
        // that refreshItem changes.
        adapter = new SimpleAdapter(this, items,
                R.layout.layout_quotechildsetup_mlist, new String[]{
                "ItemTitle", "ItemExplain", "ItemText", "ItemImage"},
                new int[]{R.id.titleview, R.id.titleexplain, R.id.textview,
                        R.id.imgview});
        listView = ((ListView) findViewById(R.id.mlstview));
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new HKMarketChildClickListener(this));

        // the check button is only shown when enabled in the settings
        checkButton = (Button) findViewById(R.id.button_check);
        // The check button is visible only when the flag is 1. onPause resets the flag to 0, so
        // the button shows once unless something else sets the flag again.
        checkFlag = AppConfig.settings.dataStore.showCheckButton;
        if (checkFlag == 1) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }
        checkButton.setOnClickListener(new GoodsListRefreshRunnable(this));

        ((Button) findViewById(R.id.btnsetupsave)).setOnClickListener(new GoodsListLoadRunnable(this));
        ((Button) findViewById(R.id.btnsetupback)).setOnClickListener(new GoodsListReloadRunnable(this));

        Button btn = (Button) findViewById(R.id.btnCommodityName);
        btn.setText("返回");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new MarketExpandableAdapter(this));
    }

    @Override
    protected void initViews(ActivityInterface activity) {
        super.initViews(activity);
        setContentView(R.layout.layout_quotechildsetup);
    }

    @Override
    public void handleCode(int code) {
        switch (code) {
            case 80:
                DialogHelper.showKickOutDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the key event is still passed on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void saveSettings() {
        // Only the message depends on this comparison; all five values are written back either
        // way. For example, changing the font from 0 to 2 makes the arrays differ, which gives the
        // success text. saved is not updated, so a second save still reports success.
        boolean b = Arrays.equals(this.current, this.saved);
        String msg = b ? "没有修改任何设置！" : "保存成功,重启后生效！";
        try {

            AppConfig.settings.dataStore.savePosition = this.current[0];
            AppConfig.settings.dataStore.homePage = this.current[1];
            //主界面设置
            if (this.current[1] == 0) {
                // The page name is reset only for choice 0; for other choices the name set
                // elsewhere is kept.
                AppConfig.settings.dataStore.homePageName = getString(R.string.bottom_btn_default);
            }
            //字体设置
            AppConfig.settings.dataStore.fontSize = this.current[3];
            AppConfig.settings.dataStore.autoLogin = this.current[4];
            AppConfig.settings.dataStore.showNotice = this.current[2];
            AppConfig.settings.dataStore.save();
        } catch (Exception e) {
            // If something fails, the stack trace is printed and the message is still sent below.
            e.printStackTrace();
        }
        StatusNotifier.sendText(msg);
    }


    @Override
    protected  void onPause() {

        // Clearing and saving the flag on every pause hides the check button the next time this
        // screen is created.
        AppConfig.settings.dataStore.showCheckButton = 0;
        AppConfig.settings.dataStore.save();
        super.onPause();
    }

}
