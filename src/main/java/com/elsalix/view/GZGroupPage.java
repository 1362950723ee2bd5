/*
 * An ActivityGroup that hosts child pages and gives them shared services. On create it locks
 * portrait, hides the title and overlays a hidden, centred 60x60 progress bar on the decor view.
 * Code messages posted through messageHandler reach GroupMessageHandler, which toggles that bar or
 * calls back into handleCommand. Other helpers play the notification sound, wake the screen,
 * convert dp, and open pages or alert dialogs with a Bundle of extras. Pausing clears the
 * session's symbol, and resuming reapplies the configured locale.
 */
package com.elsalix.view;

import android.app.ActivityGroup;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welmefen.DialogHelper;
import com.welmefen.LoadingIndicator;
import com.welmefen.TextUtils2;
import com.melvirex.session.Refreshable;
import com.melvirex.session.TradeSession;
import com.stock.protocol.Symbol;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.xhdz.R;

import java.io.IOException;

public class GZGroupPage extends ActivityGroup implements Refreshable
{

    public Vibrator vibrator;
    public ProgressBar loadingBar;
    public Animation rotateAnimation;
    public int subTitleLayout = R.layout.new_sub_title;    
    public Handler  messageHandler = new GroupMessageHandler(this);
    
    /**
     * Returns true when the keyguard is not restricting input.
     */
    public static final boolean isKeyguardUnlocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return !km.inKeyguardRestrictedInputMode();
    }
    
    public void handleCommand(int type) {

        switch (type) {       
        // Code 80 shows the kick-out dialog. Any exception from it is swallowed.
        case 80:
            try {
                
                DialogHelper.showKickOutDialog(this);
                
            } catch (Exception e) {
            }

            break;

        }

    }
    
	/**
	 * Sends status 87 first. It then starts class1 with "title", "context" and "iType" extras.
	 */
	public void openPageWithExtras(final Class class1, String s,
			String s1, int type) {
		StatusNotifier.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", s);
		bundle.putString("context", s1);
		bundle.putInt("iType", type);
		intent.putExtras(bundle);
		intent.setClass(this, class1);
		startActivity(intent);
	}
    
    /**
     * Setup and prepare errors are swallowed, and start is still called. The player is released by
     * PlaybackCompletionListener when playback completes.
     */
    public final void playRingtone(Context context) {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset(); /* 重置多媒体 */
        try {
            mMediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } catch (IllegalArgumentException e1) {
        } catch (SecurityException e1) {
        } catch (IllegalStateException e1) {
        } catch (IOException e1) {
        }
        try {
            mMediaPlayer.prepare(); // 准备播放
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        
        mMediaPlayer.start(); // 开始播放

        mMediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        
    }
    
    public final void applyPushAnimation() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    public final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Key 2 hides the global loading indicator and opens JQuoteMessageDialog directly. Key 0x1a8
     * goes through openPageWithExtras with an empty title and context. All other keys are ignored.
     */
    public final void showAlert(int key) {
        if (key == 0x2) {
            System.out.println("===============開始預警提示====================");
            LoadingIndicator.hideLoading();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("iType", key);
            intent.putExtras(bundle);
            intent.setClass(this, JQuoteMessageDialog.class);
            startActivity(intent);
        }else if(key == 0x1a8){
            System.out.println("===============開始消息提示====================");
            openPageWithExtras(JQuoteMessageDialog.class, "", "", key);
        }
    }

    /**
     * Converts dp to pixels with the display density. For example, 10 dp at density 2.0 gives 20.
     */
    public int dpToPx(int dp){
        Resources r = this.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    public final void hideLoading() {
        
        loadingBar.setVisibility(View.GONE);
        
    }
    
    /**
     * The code goes in arg1, not in what, because GroupMessageHandler switches on arg1.
     */
    public final void sendMessageWhat(int what) {
        Message msg = new Message();
        msg.arg1 = what;
        
        messageHandler.sendMessage(msg);
    }
    
    public final void wakeScreen(){
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK  
                |PowerManager.ACQUIRE_CAUSES_WAKEUP,"bright");
        // The timeout releases the lock after 5 seconds, so it is never released explicitly.
        wakeLock.acquire(5000); 
    }  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        loadingBar = (ProgressBar) (LayoutInflater.from(this).inflate(R.layout.loadding_progressbar, null));
        loadingBar.bringToFront();
        
        int progressBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, getResources().getDisplayMetrics());
    
        // The size is given in raw pixels, not dp.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(60, 60);  
        p.gravity = Gravity.CENTER; 
        loadingBar.setLayoutParams(p);

        ((FrameLayout) getWindow().getDecorView()).addView(loadingBar);

        loadingBar.setVisibility(View.GONE);
        
        // Spins one full turn per second around the view's centre and keeps the final angle. It is
        // only created here, not started.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,  
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the group clears the session symbol.
        TradeSession.getInstance().setSymbol((Symbol) null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TextUtils2.setLocale(this, Dimens.language);
    }
    
}
