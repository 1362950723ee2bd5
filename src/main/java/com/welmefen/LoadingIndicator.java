/*
 * Shows a small spinner over the decor view of the Activity passed to setContext, and removes it
 * again. showLoading inflates and attaches the ProgressBar on first use. hideLoading detaches it
 * and nulls the reference, so the next show inflates a fresh one. loadingShown tracks whether the
 * spinner counts as shown, both methods are synchronized on the class, and
 * TradeConstants.loadingDisabled stops showLoading from doing anything.
 */
package com.welmefen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melvirex.session.TradeConstants;
import com.lorsaren.xhdz.R;

/**
 * 等待指示器，全局可用
 */
public final class LoadingIndicator {
    private static ProgressDialog progressDialog = null;
    private static Context context = null;
    private static boolean bShowed = false;
    static ProgressBar progressBar = null;
    private static boolean loadingShown = false;

    public static synchronized void showLoading() {
        if (TradeConstants.loadingDisabled)
            return;
        // context must be an Activity whose decor view is a FrameLayout; any exception, including
        // a failed cast, is printed and swallowed.
        try {
            if (progressBar == null) {
                progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.loadding_progressbar, null);
                // The bar is 60 by 60 pixels and centered in the decor view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 60);
                params.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(params);
                ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(progressBar);
            } else if (!loadingShown)
                progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when the try block failed, so the next hideLoading still runs and resets the
        // state.
        loadingShown = true;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static synchronized void hideLoading() {
        try {
            // The bar is removed from its parent as well as hidden, because the next showLoading
            // builds and adds a new one.
            if (loadingShown && progressBar != null) {
                progressBar.setVisibility(View.GONE);
                if (progressBar.getParent() instanceof ViewGroup)
                    ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                progressBar = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        loadingShown = false;
    }
}
