/*
 * Static helpers that show toasts and alert dialogs and wire their buttons to the package's
 * listener classes. The static dialog field holds the most recently built AlertDialogView:
 * DismissClickListener dismisses it, and showTradeTip checks it to skip repeats. reconnectDialog
 * and exitPrompted let ReconnectListener and ExitListener close the reconnect prompt and allow it
 * to appear again. appContext must be set through setAppContext before a kick-out dialog is
 * confirmed, because KickOutListener uses it to stop a service.
 */
package com.welmefen;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public final class DialogHelper {
    static Context appContext = null;
    public static boolean exitPrompted = false;
    public static AlertDialogView dialog = null;
    public static String lastMessage = "";
    static AlertDialogView reconnectDialog = null;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void showToast(Context context, String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The toast is anchored to the top of the screen, 200 px down.
        t.setGravity(Gravity.TOP, 0, 200);
        t.show();
    }

    public static void showMessageDialog(Context context, String msg, String title) {
        dialog = new AlertDialogView(context);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        dialog.secondButton.setVisibility(View.GONE);
        dialog.firstButton.setVisibility(View.GONE);
        dialog.thirdButton.setVisibility(View.VISIBLE);
        // DismissClickListener reads the shared dialog field when clicked, so it closes whatever
        // dialog is stored there at that moment, not necessarily this instance.
        dialog.setButton(2, null, new DismissClickListener());
        dialog.refreshButtons();
        dialog.show();
    }

    public static void showKickOutDialog(Context context) {
        StatusNotifier.sendMessage(87);
        new AlertDialog.Builder(context)

                .setTitle(R.string.local_service_started)
                .setMessage(R.string.dialog_msg_kick_out)
                .setPositiveButton(R.string.dialog_yes,
                        new KickOutListener()).show();
    }

    public static void showTradeTip(Context context, String message) {
        // A new tip is built only when there is no dialog, the current one is hidden, or the text
        // differs from lastMessage, so an identical message is dropped while its dialog is still
        // showing; message must not be null.
        if ((dialog == null) || (!dialog.isShowing()) || (!message.equals(lastMessage))) {
            lastMessage = message;
            dialog = new AlertDialogView(context);
            dialog.setTitleText(context.getString(R.string.trade_tishi));
            dialog.setMessageText(message);
            dialog.secondButton.setVisibility(View.GONE);
            dialog.firstButton.setVisibility(View.GONE);
            dialog.thirdButton.setVisibility(View.VISIBLE);
            dialog.setDialogCallback(new DismissCallback());
            dialog.show();
        }
    }

    public static void showReconnectDialog(Context context) {
        StatusNotifier.sendMessage(87);
        // exitPrompted blocks a second reconnect prompt until ReconnectListener or ExitListener
        // clears it, but the notifier message above is sent on every call.
        if (!exitPrompted) {
            dialog = new AlertDialogView(context);
            dialog.setTitleText(context.getResources().getString(R.string.local_service_started));
            dialog.setMessageText(context.getResources().getString(R.string.dialog_msg_click_to_reconnect));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(0, context.getResources().getString(R.string.dialog_reconnect), new ReconnectListener());
            dialog.setButton(1, "退出", new ExitListener());
            // Kept apart from dialog because later calls can replace the shared field before a
            // button of this prompt is pressed.
            reconnectDialog = dialog;
            dialog.show();
            exitPrompted = true;
        }
    }

    public static void showConnectError(Context context) {
        // The wording depends on AppConfig.hasConnected: the interrupted message once a connection
        // has existed, the connect-error message otherwise.
        String str = AppConfig.hasConnected ? context.getString(R.string.dialog_msg_connect_inturrupt) : context.getString(R.string.dialog_msg_connect_error);
        new AlertDialog.Builder(context)
                .setTitle(R.string.local_service_started).setMessage(str).setNegativeButton("退出", new LogoutListener()).show();
    }
}
