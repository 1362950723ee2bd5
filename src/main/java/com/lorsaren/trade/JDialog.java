/*
 * Shows a trade prompt page whose title, text and type come from the launching intent's "title",
 * "context" and "iType" extras. Type 0 and 1 relabel the cancel button to "拒绝". onAgree and
 * onRefuse act on the dialogType read in onCreate and the checkedState set by markNoMoreHint. They
 * store the hint state in AppConfig, save the config, and then move to another page. handleCode
 * reacts to numeric codes by showing a server alert, redrawing the text or dismissing the progress
 * indicator.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.welmefen.AppConfig;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;

/**
 * 交易提示对话框页面
 *
 */
public class JDialog extends ActivityInterface
{
    /**
     * Static reference to the most recently created dialog, assigned in onCreate.
     */
    public static JDialog instance = null;
    private TextView contentView = null;
    private String content3 = "";
    private String title = "";

    int dialogType = -1;

    //防止不再提示框
    CheckBox noMoreHintCheckBox = null;
    /**
     * Starts at 0 and becomes 1 only through markNoMoreHint; nothing in this class sets it back to
     * 0.
     */
    int checkedState = 0;

    // 勾选不再提示
    void markNoMoreHint()
    {
        checkedState = 1;
    }

    // 同意：保存提示状态，按交易登录状态打开对应页面
    void onAgree()
    {
        // Any dialogType other than 0 or 1 falls to default and changes nothing.
        switch (dialogType)
        {
            case 0:
                // Type 0 keeps the trade-server hint choice in serverConfig, while type 1 below
                // keeps its choice in localConfig.
                AppConfig.tradeServerHintState = checkedState;
                AppConfig.getInstance().serverConfig.save();
                // A logged-out user is sent to JTradeLogin with iType 0; a logged-in user goes to
                // JTradeActivityGroup with iType -1.
                if (!HomeFramework.instance.appHelper.loggedIn)
                {
                    finish();
                    openPageWithMessage(JTradeLogin.class, "", "", 0);
                    break;
                }
                finish();
                openPageWithMessage(JTradeActivityGroup.class, "", "", -1);
                break;
            case 1:
                AppConfig.loginHintState = checkedState;
                AppConfig.getInstance().localConfig.save();
                break;
            default:
                break;
        }
    }

    // 拒绝：清除登录状态并返回首页
    void onRefuse()
    {
        // The logged-in flag is cleared for every dialogType, including ones the switch then
        // ignores.
        HomeFramework.instance.appHelper.loggedIn = false;
        switch (dialogType)
        {
            case 0:
                AppConfig.tradeServerHintState = 0;
                AppConfig.getInstance().localConfig.save();
                openPage(HomeFramework.class);
                break;
            case 1:
                // Type 1 also marks the trade session disconnected and resets it before clearing
                // and saving the login hint.
                TradeSession.instance.connected = false;
                TradeSession.instance.reset();
                AppConfig.loginHintState = 0;
                AppConfig.getInstance().localConfig.save();
                openPage(HomeFramework.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.lorsaren.xhdz.R.layout.layout_dialog);
        instance = this;
        AppConfig.currentPageId = 15;

        // The intent must carry extras, because getExtras returns null when there are none and the
        // next line reads from it directly.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        content3 = extras.getString("context");
        dialogType = extras.getInt("iType");
        this.setTitle(title);
        contentView = (TextView) findViewById(com.lorsaren.xhdz.R.id.t_newstext);

        //防止不再提示框
        noMoreHintCheckBox = (CheckBox)findViewById(com.lorsaren.xhdz.R.id.cbnomorehint);
        // The checkbox always starts unchecked, which matches checkedState's initial value of 0.
        noMoreHintCheckBox.setChecked(false);

        contentView.setText(content3);
        Button btnOK = (Button) findViewById(com.lorsaren.xhdz.R.id.btnDialogOK);
        btnOK.setOnClickListener(new JDialogCheckClick(this));

        Button btnCancel = (Button) findViewById(com.lorsaren.xhdz.R.id.btnDialogBack);
        if(dialogType == 0 || dialogType == 1)
        {
            btnCancel.setText("拒绝");
        }
        btnCancel.setOnClickListener(new JDialogCloseListener(this));
    }

    @Override
    public final void openPageWithMessage(final Class pageClass, String title, String context, int iType)
    {
        // Status message 87 is sent before every navigation made through this method.
        StatusNotifier.sendMessage(87);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // These keys match what onCreate reads, so a page opened this way can reuse the same
        // title/context/iType contract.
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", iType);
        intent.putExtras(bundle);

        intent.setClass(this, pageClass);
        // The dialog is finished before the target activity starts, so it does not stay on the
        // back stack.
        finish();
        startActivity(intent);


    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public final void handleCode(int code)
    {
        // The superclass handles every code first; the switch only adds page-specific reactions.
        super.handleCode(code);

        switch (code)
        {
            case 34851:
            {
                // Code 34851 shows the inherited message in an alert and returns early, skipping
                // the rest of the switch.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示").setMessage(this.message).setNegativeButton("确定",
                                                                                                                             new
                                                                                                                             TradeRedirectClickListener
                                                                                                                             (this))
                        .show();
                return;
            }
            case 38:
                contentView.setText(content3);
                contentView.invalidate();
                break;
            case 81:
                this.dismissProgress();
                break;
            default:
                break;
        }
    }

}
