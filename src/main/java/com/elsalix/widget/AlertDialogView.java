/*
 * Builds a dialog layout in code: a title bar, a thin divider, a scrolling message text or a list
 * that starts hidden, and a footer of three buttons that stay hidden until setButton shows them.
 * The constructor builds the whole tree, and show() installs it, so callers may set the title,
 * message and buttons before or after showing. A button click goes to that button's own listener,
 * else to the shared DialogCallback, else it closes the dialog. The public view fields let callers
 * reach the parts directly.
 */
package com.elsalix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/** 提示对话框: 标题栏, 消息 (或列表) 和至多三个按钮 (0 确定, 1 取消, 2 单个按钮). */
public class AlertDialogView extends AlertDialog {

    /**
     * Indexed by button position, so index 2 shows the same label as index 0 when setButton gets
     * null text.
     */
    private static final String[] DEFAULT_LABELS = { "确定", "取消", "确定" };

    public LinearLayout titleBar;
    /** 标题栏下的分隔线. */
    public View messageView;
    public ScrollView messageContainer;
    public ListView listView;
    public LinearLayout footer;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    private TextView titleView;
    private TextView messageText;
    private final Button[] buttons;
    /**
     * Listeners from setButton, held by index so the ButtonClickListener of the same index can
     * find them at click time.
     */
    private final View.OnClickListener[] listeners = new View.OnClickListener[3];
    private DialogCallback callback;
    private final LinearLayout view;
    private final FrameLayout.LayoutParams layoutparams;

    public AlertDialogView(Context context) {
        super(context);
        getWindow().requestFeature(1);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding scales with screen density, so density 2 gives 20 px on every side.
        int pad = (int) (10 * density);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        titleBar = new LinearLayout(context);
        titleBar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleBar.addView(titleView);
        view.addView(titleBar);

        messageView = new View(context);
        messageView.setBackgroundColor(Color.GRAY);
        // The divider is at least one pixel high: density 0.75 gives 1 px and density 3 gives 3
        // px.
        view.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        messageContainer = new ScrollView(context);
        messageText = new TextView(context);
        messageText.setPadding(pad, pad, pad, pad);
        messageText.setTextSize(16);
        messageText.setTextColor(Color.DKGRAY);
        messageContainer.addView(messageText);
        // The message scroller and the list both have weight 1, so together they take the height
        // left between the title and the footer.
        view.addView(messageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        listView = new ListView(context);
        listView.setVisibility(View.GONE);
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad / 2, pad, pad / 2);
        firstButton = new Button(context);
        secondButton = new Button(context);
        thirdButton = new Button(context);
        buttons = new Button[] { firstButton, secondButton, thirdButton };
        for (int i = 0; i < 3; i++) {
            buttons[i].setText(DEFAULT_LABELS[i]);
            buttons[i].setVisibility(View.GONE);
            buttons[i].setOnClickListener(new ButtonClickListener(i));
            // Width 0 with weight 1 splits the footer equally among the visible buttons, while
            // hidden ones take no space.
            footer.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        view.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300F, context.getResources().getDisplayMetrics());
        // The content is 300 dp wide (600 px at density 2), and its height follows its children.
        layoutparams = new FrameLayout.LayoutParams((int) width, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    /** 设置按钮 index (0..2); text 为 null 时用默认文字. */
    public void setButton(int index, String text, View.OnClickListener listener) {
        // The index must be 0 to 2, because buttons has only three entries.
        Button button = buttons[index];
        button.setText(text != null ? text : DEFAULT_LABELS[index]);
        button.setVisibility(View.VISIBLE);
        // Setting a listener means a click no longer closes the dialog by itself, so the listener
        // must dismiss it.
        listeners[index] = listener;
        refreshButtons();
    }

    /** 没有可见按钮时隐藏按钮栏. */
    public void refreshButtons() {
        boolean any = false;
        for (Button button : buttons) {
            if (button.getVisibility() == View.VISIBLE) {
                any = true;
            }
        }
        // The footer shows if at least one button is visible, and is gone when all three are
        // hidden.
        footer.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().clearFlags(0x20000);
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), which creates the dialog on first use, so the built layout
        // replaces the dialog's own content on each show.
        setContentView(view, layoutparams);
    }

    final class ButtonClickListener implements View.OnClickListener {
        private final int index;

        ButtonClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (listeners[index] != null) {
                listeners[index].onClick(v);
            } else if (callback != null) {
                callback.onDialogAction(AlertDialogView.this);
            } else {
                dismiss();
            }
        }
    }
}
