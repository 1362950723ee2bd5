/*
 * Base activity that turns integer codes into UI reactions. showMessage and sendRefreshMessage
 * post a Message whose arg1 holds the code to this page's Handler, and handleCode switches on it
 * to show toasts or dialogs, or to raise an alert that wakes the screen, plays the notification
 * sound, vibrates and opens JQuoteMessageDialog. The constructor and onResume both hand this
 * instance and its handler to StatusNotifier, so the page created or resumed most recently
 * receives the codes. onCreate picks the window title feature, calls the initViews hook, registers
 * two broadcast receivers and subscribes to TradeSession, and onDestroy unregisters the receivers.
 * The message field is shared text that callers set before posting codes 0, 4, 37 and 870.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.bacai.market.JViewQuote;
import com.melvirex.session.Refreshable;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.melvirex.session.UserSettings;
import com.zalneren.db.MessageDatabase;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.welmefen.LoadingIndicator;
import com.welmefen.TextUtils2;

import java.io.IOException;

public abstract class ActivityInterface extends Activity implements Refreshable {

    private int[] alertCodes = {416, 418, 424, 421, 425, 423, 426, 428};

    public static boolean resumed = false;
    
    public static int pendingCount = 0;

    public static boolean fromSearch = false;
    public static int stockCount = 0;
    public static int stockIndex = 0;
    
    public static void resetState() {
    }
    
    /**
     * One handler per instance. The constructor and onResume give it to StatusNotifier so that
     * other code can post codes to this page.
     */
    private Handler handler = new MessageHandler(this);

    public final Handler getHandler() { return handler; }

    ProgressBar progressBar = null;
    private boolean progressShowing = false;

    private Vibrator vibrator;

    public JViewQuote quoteView;
    
    public Animation rotateAnimation;

    public String message = "";
    public String subMessage = "";
    
    /**
     * Any mode outside 0..1 becomes 0, so 5 or -1 are stored as 0. The value goes into hasLeftApp
     * of the persisted settings, which are then saved.
     */
    public static void setDisplayMode(int mode) {
        if (mode > 1 || mode < 0) {
            mode = 0;
        }
        final UserSettings settings = AppConfig.settings.dataStore;
        settings.hasLeftApp = mode;
        settings.save();
    }

    public static int sessionCount;

    /**
     * Read in onCreate only when the activity has no parent: true requests no title bar, false
     * requests the custom title layout. It must be changed before onCreate runs to have any
     * effect.
     */
    protected boolean useSystemTitle = true;

    /**
     * Falls back to a detached TextView when the layout has no title view, so it is not null once
     * onCreate has run.
     */
    private TextView titleView;

    /**
     * Runs before onCreate. Registering here and again in onResume keeps StatusNotifier pointed at
     * the page the user most recently created or returned to.
     */
    public ActivityInterface() {
        StatusNotifier.activity = this;
        DialogHelper.setAppContext(this);

        StatusNotifier.setHandler(handler);
            
    }

    /** 手动处理消息. */
    public void handleMessage(Message msg) {
        // Only arg1 is used; the message's what and obj are ignored.
        handleCode(msg.arg1);
    }

    /**
     * Does nothing here; subclasses may override it to react to events.
     */
    public void onEvent(int eventId, Object data) {
    }

    /**
     * Codes with no case fall to default and are ignored. Subclasses such as BaseActivity call
     * this first and then handle their own cases, so one code can act in both.
     */
    public void handleCode(int code) {
        switch (code) {
            case 0:
                // Code 0 shows the message field as a toast, so callers must set message before
                // posting it.
                DialogHelper.showToast(this, message);
                break;
            // Code 4 shows the message field in a note dialog whose only button dismisses it.
            case 4:
                new AlertDialog.Builder(this)
                        .setIcon(null)
                        .setTitle(
                                com.lorsaren.xhdz.R.string.dialog_note)
                        .setMessage(message)
                        .setNegativeButton(
                                com.lorsaren.xhdz.R.string.dialog_yes,
                                null).show();
                break;
            case 21:
                // When embedded in a parent activity, the dialog gets the parent as its context
                // instead of this page.
                DialogHelper.showConnectError( (getParent() != null ? getParent() : this));
                break;
            case 80:
                try {
                    // Any exception from the kick-out dialog is swallowed, so a failure to show it
                    // leaves the page running.
                    DialogHelper.showKickOutDialog(this);
                } catch (Exception ex) {
                }
                break;
            case 81:
                DialogHelper.showReconnectDialog( (getParent() != null ? getParent() : this));
                break;

            // Code 37 works like code 4 but uses the local-service-started title.
            case 37:
                new AlertDialog.Builder(this)
                        .setIcon(null)
                        .setTitle(
                                com.lorsaren.xhdz.R.string.local_service_started)
                        .setMessage(message)
                        .setNegativeButton(
                                com.lorsaren.xhdz.R.string.dialog_yes,
                                null).show();
                break;

            // Message alert. If the keyguard is showing, the screen is woken and the thread sleeps
            // 500 ms, then the sound plays, the device vibrates for 500 ms and showAlert(424)
            // opens the dialog with the current message.
            case 870: {    
                Log.e("消息对话框", "消息对话框");
                android.content.Context c = this.getApplicationContext();
                if (!isScreenUnlocked(c)) {
                    wakeScreen();                    
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                playAlarmRingtone(c);
               
                vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);     
                vibrator.vibrate(500);            
              
                showAlert(424);
            }
                break;
                
                
            // Early-warning alert. Unlike 870, the dialog is opened first with iType 2 and no
            // text, and only then is the screen woken, the sound played and the device vibrated.
            case 871: {
            	Log.e("预警对话框", "预警对话框");
            	showAlert(2);
            	
            	android.content.Context c = this.getApplicationContext();
            	 if (!isScreenUnlocked(c)) {
                     wakeScreen();                    
                     try {
                         Thread.sleep(500);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                 }
                 playAlarmRingtone(c);
                
                 vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);     
                 vibrator.vibrate(500);
            }
                
                break;
                
            // quoteView must already be assigned by the subclass when code 548 arrives.
            case 548:
                quoteView.resetMode();
                break;

            default:
                break;
        }
    }
    
    
    /**
     * Reports locked whenever the keyguard restricts input, that is while the lock screen is
     * showing, whether or not the lock is secure.
     */
    private static boolean isScreenUnlocked(Context context) {    
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardSecure = km.inKeyguardRestrictedInputMode();
        return !isKeyguardSecure;    
    }
    
    // 唤醒手机 (若手机熄屏)    
    private void wakeScreen() {    
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);    
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. acquire(5000) lets the
        // lock lapse by itself after 5 seconds, so no explicit release is needed.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");    
        wl.acquire(5000);    
    }    
    
    
    // 播放系统提示音 (tone)    
    private void playAlarmRingtone(Context context) {    
        MediaPlayer mediaPlayer = new MediaPlayer();    
        mediaPlayer.reset();    
        try {    
            // Uses the system's default notification sound, not an alarm or ringtone URI.
            mediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));    
        } catch (IllegalArgumentException e) {    
        } catch (SecurityException e) {    
        } catch (IllegalStateException e) {    
        } catch (IOException e) {    
        }    
        try {    
            mediaPlayer.prepare();    
        } catch (IllegalStateException e) {    
        } catch (IOException e) {    
        }    
        mediaPlayer.start();    
        // Stopping and releasing in the completion callback means each call owns its player for
        // exactly one playback.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {            
            public void onCompletion(MediaPlayer mp) {    
                if (null != mp) {    
                    mp.stop();    
                    mp.release();    
                }    
            }    
        });  
    } 
    
    /** 启动页面 */
    public void openPage(Class activityCls) {
        // Hides the shared loading indicator, then starts activityCls with an explicit intent and
        // no extras.
        LoadingIndicator.hideLoading();
        Intent intent = new Intent();
        intent.setClass(this, activityCls);
        startActivity(intent);
    }
    
    
    /** 启动消息页面 */
    public void openPageWithMessage(Class activityCls,String title,String context,int iType) {
        LoadingIndicator.hideLoading();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The target activity must read the keys title, context and iType. Here context is a
        // String extra, not an Android Context.
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", iType);
        intent.putExtras(bundle);
        intent.setClass(this, activityCls);
        startActivity(intent);
    }
    
    /**
     *启动 消息
     **/
    public void showAlert( int index) {
    	// Only indexes 2 and 424 do anything; any other value is ignored. Index 2 starts
    	// JQuoteMessageDialog with just iType 2, while 424 goes through openPageWithMessage with
    	// the current message as title and an empty context.
    	if(index==2)
    	{System.out.println("===============開始預警提示====================");
    		LoadingIndicator.hideLoading();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("iType", index);
            intent.putExtras(bundle);
            intent.setClass(this, JQuoteMessageDialog.class);
            startActivity(intent);	
    	}
    	else if(index==424)
    	{
    		System.out.println("===============開始消息提示====================");
    		openPageWithMessage(JQuoteMessageDialog.class,message,"",424);   		
    		
    	}
        
        
    }
    

    protected final void setSystemTitle() {
        // Only restores the default. Calling it after onCreate no longer changes the window.
        useSystemTitle = true;
    }

    /**
     * Hook called from onCreate after the window feature is requested and before the custom title
     * is installed. Subclasses find and wire their views here; it is empty by default.
     */
    protected void initViews(ActivityInterface activityInterface) {

    }

    public static int getTitleBarHeight(Context ctx) {
        // Converts 33 dp to pixels, rounded to nearest. At density 1.5 it gives 33*1.5+0.5 = 50.0,
        // so 50 px; at density 2.0 it gives 66.5, truncated to 66 px.
        return (int) (33 * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Removes progressBar from the window manager only when progressShowing is set and the bar
     * exists. Exceptions are logged and progressShowing is still cleared, so a repeated call does
     * nothing.
     */
    public void dismissProgress() {
        try {
            if (progressShowing) {
                if (progressBar != null) {
                    WindowManager wm = (WindowManager) this
                            .getSystemService(Context.WINDOW_SERVICE);
                    wm.removeView(progressBar);
                    progressBar = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressShowing = false;
    }

    public final void sendRefreshMessage() {
        // Posts code 22. handleCode here ignores it, so only a subclass that overrides handleCode
        // reacts.
        Message msg = new Message();
        msg.arg1 = 22;
        handler.sendMessage(msg);
    }

    /** 把消息码交给本页面的 handler (在界面线程里 handleCode). */
    public void showMessage(int code) {
        Message msg = new Message();
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    /**
     * Set to true by KillReceiver2 when the alive broadcast arrives.
     */
    private boolean pushReceived = false;

    private ActivityInterface.KillReceiver2 killReceiver;
    /**
     * Created with the instance, while killReceiver is created in onCreate. Both are registered in
     * onCreate and unregistered in onDestroy.
     */
    private ActivityInterface.ComingReceiver comingReceiver = new ActivityInterface.ComingReceiver(this);
    private String[] menuItems;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate so that resources loaded while the page is
        // created use Dimens.language.
        TextUtils2.setLocale(this, Dimens.language);
        super.onCreate(savedInstanceState);
        
        IntentFilter intentFilter = new IntentFilter();
        // The action is prefixed with this app's package name.
        intentFilter.addAction(getPackageName() + ".action.PUSHMESSAGE.SHOW");
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later, RECEIVER_NOT_EXPORTED stops other apps from delivering this
            // action to the receiver.
            registerReceiver(comingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(comingReceiver, intentFilter);
        }

        killReceiver = new ActivityInterface.KillReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorsaren.zsbc.activon_alive_send");
        registerReceiver(killReceiver, filter);
        
        // A non-null parent means this activity is embedded in another one. It gets no title bar,
        // and the search button, if present, is shown and opens SearchActivity. Standalone pages
        // hide both the search and menu buttons instead.
        if (getParent() != null) {
            // requestWindowFeature has to come before the window content is set, which is why
            // initViews always runs after it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            initViews(this);
            final View searchView = this.findViewById(com.lorsaren.xhdz.R.id.btnTitleSearch);
            if (searchView != null) {
                searchView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ActivityInterface.this.openPage(SearchActivity.class);
                    }

                });
                searchView.setVisibility(View.VISIBLE);
            }
           
            
        } else {
            if (useSystemTitle) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                initViews(this);

            } else {
                requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
                initViews(this);
                // setFeatureInt installs the custom title layout after initViews has set up the
                // content.
                getWindow().setFeatureInt(
                        Window.FEATURE_CUSTOM_TITLE,
                        com.lorsaren.xhdz.R.layout.layout_customtitle);
            }

            if (findViewById(com.lorsaren.xhdz.R.id.btnTitleSearch) != null) {
                findViewById(com.lorsaren.xhdz.R.id.btnTitleSearch).setVisibility(
                        View.GONE);
            }
            if (findViewById(com.lorsaren.xhdz.R.id.btnTitleMenu) != null) {
                findViewById(com.lorsaren.xhdz.R.id.btnTitleMenu).setVisibility(
                        View.GONE);
            }
        }

        titleView = ((TextView) findViewById(com.lorsaren.xhdz.R.id.title_TextView01));
        if (titleView == null) {
            titleView = new TextView(this);
        }

        TradeSession.getInstance().addListener(this);
        // Localized menu labels, built once per page in this order.
        menuItems = new String[] {
                getString(com.lorsaren.xhdz.R.string.menu_updata),
                getString(com.lorsaren.xhdz.R.string.menu_systeminfo),
                getString(com.lorsaren.xhdz.R.string.menu_infocenter),
                getString(com.lorsaren.xhdz.R.string.dialog_title_product),
                getString(com.lorsaren.xhdz.R.string.menu_systemsetting),
                getString(com.lorsaren.xhdz.R.string.menu_systempw),
                getString(com.lorsaren.xhdz.R.string.menu_guide),
                getString(com.lorsaren.xhdz.R.string.menu_systemexiting) };
        
        // A full 360-degree turn over 1 s, and fill-after keeps the last frame. Animation.RESTART
        // is passed as the pivot type; its value 1 equals RELATIVE_TO_SELF, so the 0.5f pivots are
        // half the view's width and height.
        Animation rotate = new RotateAnimation(0, 360,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f); 
        
        rotate.setDuration(1000);
        
        rotate.setFillAfter(true);      
        
        this.rotateAnimation=rotate;
        
       
    }
    
    
    /**
     * Copies the push fields from the extras of an alive broadcast into the activity. Without
     * extras it only sets pushReceived, and any key missing from the extras leaves that field
     * null.
     */
    public static class KillReceiver2 extends BroadcastReceiver {
        final ActivityInterface activity;

        public KillReceiver2(ActivityInterface activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lorsaren.zsbc.activon_alive_send")) {
                activity.pushReceived = true;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    activity.infoId = extras.getString("info_id");
                    activity.infoTypeName = extras.getString("info_type_name");
                    activity.createTime = extras.getString("create_time");
                    activity.titles = extras.getString("titles");
                    activity.content = extras.getString("content");
                }
            }

        }
    }


    /**
     * These push fields are written only by KillReceiver2 and stay null until an alive broadcast
     * with extras arrives.
     */
    String infoTypeName;

    String createTime;

    String titles;

    String content;

    String infoId;

    /**
     * Answers this package's PUSHMESSAGE.SHOW by sending PUSHMESSAGE.SHOWSECOND. The new intent
     * carries none of the extras of the one received.
     */
    public static class ComingReceiver extends BroadcastReceiver {
        final ActivityInterface activity;

        public ComingReceiver(ActivityInterface activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    activity.getPackageName() + ".action.PUSHMESSAGE.SHOW")) {
                Log.e("suspendserviece", "suspendserviece");
                Intent intent2 = new Intent(activity.getPackageName()
                        + ".action.PUSHMESSAGE.SHOWSECOND");
                activity.sendBroadcast(intent2);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitApp calls onDestroy directly before finish, so this can run twice. Unregistering a
        // receiver that is no longer registered throws IllegalArgumentException, which the catch
        // absorbs.
        try {
            unregisterReceiver(comingReceiver);
            unregisterReceiver(killReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the page comes back from stopped, it announces that it is in front again, reloads
        // the stored messages and clears TradeConstants.initialized.
        sendBroadcast(new Intent(this.getPackageName() + ".action.RESUNE_FRONT"));
        Log.e ("onRestart", "onRestart");
        
        
        MessageDatabase messageDatabase = MessageDatabase.getInstance(this);
        messageDatabase.loadMessages();
        TradeConstants.initialized = false;
    }

    @Override
    protected void onResume() {
        // The locale is applied again on every resume, so a language change made while away shows
        // on return.
        TextUtils2.setLocale(this, Dimens.language);
        super.onResume();

        // Another page's constructor or onResume may have taken StatusNotifier while this one was
        // in the background, so it is claimed again here.
        StatusNotifier.setHandler(handler);
        StatusNotifier.activity = this;


        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Stores the package name in AppConfig only when it is still empty, so the first page to
        // resume fills it.
        if (!AppConfig.sPacketName.equals("")) {
        } else {
            AppConfig.sPacketName = getApplicationInfo().packageName;
            System.out.println("==sPacketName?==>" + AppConfig.sPacketName);
        }
        
        System.out.println("==sPacketName==>" + AppConfig.sPacketName);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // On stop, the loading indicator is hidden only when the push service exists and is not
        // connected.
        if (PmService.instance != null
                && !PmService.instance.isConnected()) {
            LoadingIndicator.hideLoading();
        }
    }

    public void exitApp() {
        if (AppConfig.settings.gprsStatsStore != null) {
            // Adds the session counters to their history totals.
            AppConfig.settings.gprsStatsStore.sendGprsHistory += AppConfig.settings.gprsStatsStore.sendGprsCount;
            AppConfig.settings.gprsStatsStore.receiveGprsHistory += AppConfig.settings.gprsStatsStore.receiveGprsCount;
            AppConfig.settings.gprsStatsStore.sendDataHistory += AppConfig.settings.gprsStatsStore.sendDataCount;
            AppConfig.settings.gprsStatsStore.receiveDataHistory += AppConfig.settings.gprsStatsStore.receiveDataCount;
            AppConfig.settings.gprsStatsStore.disconnectHistory += AppConfig.settings.gprsStatsStore.disconnectCount;

            long l = System.currentTimeMillis();
            // Adds the time since lastOnlineMark to the online total. A mark of 1,000,000 ms and a
            // clock of 1,060,000 ms add 60,000 ms.
            AppConfig.settings.gprsStatsStore.historyOnlineTime += l - AppConfig.settings.gprsStatsStore.lastOnlineMark;
            AppConfig.settings.gprsStatsStore.addTraffic(0, 0, 0, 0, 0, true);
        }
        // The page is destroyed and finished before the process is killed.
        onDestroy();
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public final void stopPushService() {
        // setPackage makes the service intent explicit, which Android 5.0 and later require for
        // stopService.
        stopService(new Intent("com.zscfbacai.pmService").setPackage(getPackageName()));
    }

    public final void pushRightAnimation() {
        // Takes effect only when called right after startActivity or finish.
        overridePendingTransition(com.lorsaren.xhdz.R.anim.push_right_in,
                com.lorsaren.xhdz.R.anim.push_right_out);
    }
}
