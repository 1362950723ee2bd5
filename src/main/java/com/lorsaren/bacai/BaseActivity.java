/*
 * An activity base that responds to numeric codes passed to handleCode, refreshes the
 * add-to-favorites button, and opens a list dialog built from the shared TradeSession. Code 4 sets
 * the add button's image from the session's favorite state. Code 4099 opens the dialog only while
 * the static pendingDetail flag is set. initViews must find the add button first, because
 * updateAddButton uses it without a null check. applyChangeText is a static helper that colors a
 * TextView by a leading sign character and returns the text after it.
 */
package com.lorsaren.bacai;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;
import com.welmefen.LoadingIndicator;

public class BaseActivity extends ActivityInterface {

    protected TextView codeNameView;
    
    
    /**
     * Static, so every instance shares it; while it is true, code 4099 opens the list dialog.
     */
    public static boolean pendingDetail = false;

    @Override
    public void handleCode(int code) {
        // The superclass handles the code first, then the cases below add their own behavior.
        super.handleCode(code);

        switch (code) {
            case 4:
                updateAddButton();
                break;

            case 4099:
                if (pendingDetail) {
                    showRgzDialog();
                }
               
                break;

            default:
                break;
        }
    }

    /**
     * One listener instance, holding this activity, serves both buttons wired in initViews.
     */
    View.OnClickListener clickListener = new BaseClickListener(this);

    private Button addStockButton;

    @Override
    protected void initViews(ActivityInterface activityInterface) {
        addStockButton = (Button) findViewById(com.lorsaren.xhdz.R.id.stock_btn_add_mystock);
        // The second button and codeNameView are looked up only when the add button is in the
        // layout; otherwise codeNameView stays null.
        if (addStockButton != null) {
            addStockButton.setOnClickListener(clickListener);
            findViewById(com.lorsaren.xhdz.R.id.stock_btn_rgz).setOnClickListener(clickListener);

            this.codeNameView = ((TextView) findViewById(com.lorsaren.xhdz.R.id.fs_codename));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches super; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first character is treated as a sign and stripped, e.g. "+1.25%" sets the rise color and
     * returns "1.25%". Empty text leaves the color unchanged and returns null.
     */
    public static String applyChangeText(TextView textView, String text) {
        String percentText = null;
        if (text.length() == 0) {
        } else {
            switch (text.charAt(0)) {
                case '+':
                    textView.setTextColor(ChartColors.riseColor);
                    break;
                case '-':
                    textView.setTextColor(ChartColors.fallColor);
                    break;
                case ' ':
                    textView.setTextColor(-7);
                    break;
                
                default:
                    textView.setTextColor(-7);
                    break;
            }
            percentText = text.substring(1);
        }
        
        return percentText;
    }

    protected final void updateAddButton() {
        // Favorites get the cancel drawable and all other stocks get the add drawable, so the
        // button's image follows the session state.
        if (TradeSession.getInstance().isFavorite()) {
            addStockButton.setBackgroundResource(com.lorsaren.xhdz.R.drawable.mystock_cancel);
        } else {
            addStockButton.setBackgroundResource(com.lorsaren.xhdz.R.drawable.mystock_add);
        }
    }

    public final void showRgzDialog() {
        // When rgzData is null, no dialog of either kind is shown.
        if (TradeSession.getInstance().rgzData!=null) {
        	Log.e("赋值kk",TextUtils2.decodeUtf8String(TradeSession.getInstance().sprite.helper.code)+"代码");
            SpriteRecord[] items = TradeSession.getInstance().rgzItems;

            if (items != null && items.length > 0) {
                String[] rgzItems = new String[items.length];

                for (int i = 0; i < items.length; i++) {
                    // Each row is the first five characters of the decoded header, five spaces,
                    // then the name decoded from nameBytes. A header that decodes to fewer than
                    // five characters makes substring throw.
                    rgzItems[i] = TextUtils2.decodeUtf8String(items[i].header).substring(0, 5)
                            + "     "
                            + TextUtils2.readUtf16String(items[i].nameBytes);
                }

                getString(com.lorsaren.xhdz.R.string.dialog_title_rgz);
                AlertDialogView dialog = new AlertDialogView(this);
                dialog.setTitleText(getString(com.lorsaren.xhdz.R.string.dialog_title_rgz));
                // In list mode the message, title bar, message container and footer are hidden,
                // leaving only the list visible.
                dialog.messageView.setVisibility(View.GONE);
                dialog.titleBar.setVisibility(View.GONE);
                dialog.messageContainer.setVisibility(View.GONE);
                dialog.listView.setVisibility(View.VISIBLE);
                dialog.footer.setVisibility(View.GONE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        com.lorsaren.xhdz.R.layout.rgz_textview, rgzItems);
                dialog.listView.setAdapter(adapter);
                // The click listener is given the dialog as well as this activity.
                dialog.listView.setOnItemClickListener(new StockItemClickListener(this, dialog));

                dialog.show();
            } else {
                // With no items, the loading indicator is hidden and a message dialog with one
                // dismiss button is shown instead of the list.
                String noData = getString(com.lorsaren.xhdz.R.string.dialog_nopaper);
                LoadingIndicator.hideLoading();
                AlertDialogView dialog = new AlertDialogView(this);
                dialog.setTitleText(getString(com.lorsaren.xhdz.R.string.dialog_title_rgz));
                dialog.setMessageText(noData);
                dialog.messageView.setVisibility(View.GONE);
                dialog.titleBar.setVisibility(View.GONE);
                dialog.messageContainer.setVisibility(View.VISIBLE);
                dialog.setButton(2, null,
                		new DismissDialogListener(this, dialog));

                dialog.show();
            }
        }
    }
   

}
