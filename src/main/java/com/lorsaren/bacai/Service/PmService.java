/*
 * Keeps a push client running and turns push broadcasts into a notification or a prompt in the
 * app. onCreate registers one receiver for four actions prefixed with the package name. A SHOW
 * broadcast stores its extras in lastMessage and posts the notification. A later SHOWSECOND takes
 * that stored message and rebroadcasts it inside the app with a status code. The RESUNE_FRONT and
 * CANCEL_NOTICE actions remove the notification. onStartCommand connects only once per service
 * life, and onDestroy stops the client and clears the static instance.
 */
package com.lorsaren.bacai.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.ViewGroupTestActivity;
import com.melvirex.session.PushClient;
import com.welmefen.AppConfig;

/**
 * 推送服务 ("com.zscfbacai.pmService"): 运行 PushClient, 把推送来的消息
 * 显示成通知, 应用在前台时交给当前页面弹出提示.
 */
public class PmService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while the service is not running.
     */
    public static PmService instance;

    /**
     * The one notification id lets each new push replace the shown notification, and lets
     * cancelNotice remove it.
     */
    private static final int NOTICE_ID = 1;
    private static final String CHANNEL_ID = "push";

    /**
     * Guards onStartCommand so that starting the service again does not open a second connection,
     * and onDestroy resets it.
     */
    public boolean started = false;

    private PushClient pushClient;
    private PushReceiver receiver;
    /**
     * This holds the latest SHOW extras until showInActivity takes them, and a newer SHOW replaces
     * an unused one.
     */
    private Bundle lastMessage;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pushClient = new PushClient(this);
        receiver = new PushReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The same package-prefixed strings are compared in PushReceiver.onReceive, so the two
        // lists must match.
        filter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOW");
        filter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOWSECOND");
        filter.addAction(getPackageName() + ".action.RESUNE_FRONT");
        filter.addAction(getPackageName() + ".action.CANCEL_NOTICE");
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered as not exported, so only broadcasts from
            // inside the app reach it.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            pushClient.proxyConn.connect(AppConfig.pushServiceIp, AppConfig.pushServicePort);
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not read here, so a null one does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
        try {
            // A failed unregister is logged so the rest of the teardown still runs.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushClient.stopHeartbeat();
        pushClient.proxyConn.onStopped();
        pushClient.pushConn.onStopped();
        cancelNotice();
        instance = null;
    }

    /** 网络是否可用. */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network at all.
        return info != null && info.isConnected();
    }

    /** 是否已登录推送服务器. */
    public boolean isActive() {
        return pushClient.logonStatus;
    }

    private void showNotice(Bundle message) {
        Intent intent = new Intent(this, ViewGroupTestActivity.class);
        Bundle bundle = new Bundle();
        // A tap opens ViewGroupTestActivity with these extras, where the message's info_title is
        // passed under the key title.
        bundle.putString("start_flag", "service");
        bundle.putString("info_id", message.getString("info_id"));
        bundle.putString("info_type_name", message.getString("info_type_name"));
        bundle.putString("create_time", message.getString("create_time"));
        bundle.putString("title", message.getString("info_title"));
        bundle.putString("content", message.getString("content"));
        intent.putExtras(bundle);
        // This is needed because the activity is started from a service context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT the same pending intent is reused and
        // carries the newest message's extras.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not reset it, so this can run for
            // every push.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getString("info_title"))
                .setContentText(message.getString("content"))
                .setContentIntent(pending)
                .setAutoCancel(true);
        // With auto-cancel set, tapping the notification also removes it.
        nm.notify(NOTICE_ID, builder.build());
    }

    private void cancelNotice() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTICE_ID);
    }

    /** 应用有页面在时 (ActivityInterface 收到 SHOW 后发 SHOWSECOND) 由页面弹出提示. */
    private void showInActivity() {
        Bundle message = lastMessage;
        // Clearing the stored message first means each message is shown in the app at most once.
        // No SHOW since the last use leaves nothing to show.
        lastMessage = null;
        if (message == null) {
            return;
        }
        Intent alive = new Intent("com.lorsaren.zsbc.activon_alive_send");
        // The package restriction keeps this broadcast inside the app. The title goes under the
        // key titles, not title.
        alive.setPackage(getPackageName());
        alive.putExtra("info_id", message.getString("info_id"));
        alive.putExtra("info_type_name", message.getString("info_type_name"));
        alive.putExtra("create_time", message.getString("create_time"));
        alive.putExtra("titles", message.getString("info_title"));
        alive.putExtra("content", message.getString("content"));
        sendBroadcast(alive);
        // 1: 预警推送, 其他: 消息推送
        StatusNotifier.sendMessage("1".equals(message.getString("info_type")) ? 871 : 870);
    }

    public static class PushReceiver extends BroadcastReceiver {
        final PmService service;

        public PushReceiver(PmService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String pkg = service.getPackageName();
            if (action.equals(pkg + ".action.PUSHMESSAGE.SHOW")) {
                // Extras are stored even when null, so a SHOW without extras drops a message not
                // yet shown.
                service.lastMessage = intent.getExtras();
                if (service.lastMessage != null) {
                    service.showNotice(service.lastMessage);
                }
            } else if (action.equals(pkg + ".action.PUSHMESSAGE.SHOWSECOND")) {
                service.showInActivity();
            } else if (action.equals(pkg + ".action.RESUNE_FRONT")
                    || action.equals(pkg + ".action.CANCEL_NOTICE")) {
                service.cancelNotice();
            }
        }
    }
}
