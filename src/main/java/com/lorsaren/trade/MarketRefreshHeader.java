/*
 * Builds the views for a pull-to-refresh header and a load-more footer. The header holds a
 * rotating arrow, a hidden spinner and a text column with a hint and a last-update line. The
 * footer holds a small spinner and a prompt, and the constructor measures it once to record
 * footerHeight. The show methods switch between arrow and spinner and set the hint, using a
 * default text when the prompt is null or blank. The flip methods rotate the arrow by 180 degrees.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MarketRefreshHeader
{
    private ImageView arrowView = null;
    private TextView dateView = null;
    private LinearLayout contentLayout = null;
    private TextView hintView = null;
    private LinearLayout headerView = null;
    private ProgressBar headerSpinner = null;
    /**
     * Each animation instance is reused for every flip.
     */
    private RotateAnimation flipDownAnimation;
    private RotateAnimation flipUpAnimation;

    private LinearLayout footerView = null;
    private ProgressBar footerSpinner = null;
    private int footerHeight = 0;
    private TextView footerText = null;

    public MarketRefreshHeader(Context context, int arrowDrawableResId)
    {
        headerView = new LinearLayout(context);
        headerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
        // Gravity.BOTTOM keeps the content at the header's bottom edge.
        headerView.setGravity(Gravity.BOTTOM);
        headerView.setPadding(0, 10, 0, 0);
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new android.view.ViewGroup.MarginLayoutParams(android.view.ViewGroup.MarginLayoutParams.MATCH_PARENT, android.view.ViewGroup.MarginLayoutParams.MATCH_PARENT));
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundColor(0);
        arrowView = new ImageView(context);
        arrowView.setImageResource(arrowDrawableResId);
        arrowView.setLayoutParams(new android.view.ViewGroup.MarginLayoutParams(android.view.ViewGroup.MarginLayoutParams.WRAP_CONTENT, android.view.ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        // Rotates from 0 to -180 degrees around the arrow's centre in 250 ms. fillAfter keeps the
        // final angle, so the arrow stays flipped after the animation ends.
        flipUpAnimation = new RotateAnimation(0.0F, -180F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);
        headerSpinner = new ProgressBar(context);
        // A 45 by 45 raw-pixel spinner. GONE means it takes no space until showLoading makes it
        // visible.
        headerSpinner.setLayoutParams(new android.view.ViewGroup.LayoutParams(45, 45));
        headerSpinner.setIndeterminate(true);
        headerSpinner.setVisibility(View.GONE);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        hintView.setTextSize(15F);
        // Initial hint; showPullHint replaces it with its own default when it gets no prompt.
        hintView.setText("\u2193  \u4E0B\u5217\u5237\u65B0");
        dateView = new TextView(context);
        dateView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Uses the same prefix and format that MarketHeaderUpdateTask writes after each refresh.
        dateView.setText((new StringBuilder("\u4E0A\u6B21\u66F4\u65B0\uFF1A")).append((new SimpleDateFormat("yyyy-M-d k:m:s", Locale.CHINA)).format(new Date())).toString());
        textLayout.addView(hintView);
        textLayout.addView(dateView);
        contentLayout.addView(arrowView);
        contentLayout.addView(headerSpinner);
        contentLayout.addView(textLayout);
        headerView.addView(contentLayout);
        footerView = new LinearLayout(context);
        footerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
        footerView.setGravity(Gravity.CENTER);
        footerSpinner = new ProgressBar(context);
        footerSpinner.setLayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
        footerSpinner.setIndeterminate(true);
        // INVISIBLE keeps the spinner's 20 px space. hideFooterLoading sets GONE instead, so after
        // its first call the spinner no longer reserves that space.
        footerSpinner.setVisibility(View.INVISIBLE);
        footerText = new TextView(context);
        footerText.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText.setTextSize(15F);
        footerText.setText("\u70B9\u51FB\u52A0\u8F7D\u66F4\u591A");
        footerText.setPadding(10, 20, 10, 20);
        footerView.addView(footerSpinner);
        footerView.addView(footerText);
        // The footer already has AbsListView layout params from above, so the fallback applies
        // only if none were set.
        android.view.ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();

        if(layoutParams == null)
        {
            layoutParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained by any
        // parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int childHeightSpec;
        int lpHeight = layoutParams.height;

        // Only a positive height is an exact pixel size. WRAP_CONTENT (-2), which is the case
        // here, and MATCH_PARENT (-1) both fall through to UNSPECIFIED.
        if(lpHeight > 0)
        {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        footerView.measure(childWidthSpec, childHeightSpec);
        // The footer's natural height, including the text's 20 px top and bottom padding.
        footerHeight = footerView.getMeasuredHeight();
    }

    public final void showFooterLoading()
    {
        footerSpinner.setVisibility(View.VISIBLE);
        footerText.setText("\u6B63\u5728\u52A0\u8F7D...");
    }

    public final void flipArrowUp()
    {
        // clearAnimation drops any flip still running, so the new one starts from its own start
        // angle.
        arrowView.clearAnimation();
        arrowView.startAnimation(flipUpAnimation);
    }

    public final void showPullHint(String prompt)
    {
        arrowView.setVisibility(View.VISIBLE);
        headerSpinner.setVisibility(View.GONE);

        // A null, empty or whitespace-only prompt falls back to the default pull hint.
        if(prompt == null || "".equals(prompt.trim()))
        {
            prompt = "\u2193  \u4e0b\u62c9\u5237\u65B0";
        }

        hintView.setText(prompt);
    }

    public final void flipArrowDown()
    {
        arrowView.clearAnimation();
        arrowView.startAnimation(flipDownAnimation);
    }

    public final void showReleaseHint(String prompt)
    {
        arrowView.setVisibility(View.VISIBLE);
        headerSpinner.setVisibility(View.GONE);

        // The same fallback rule applies, with the release hint as the default.
        if(prompt == null || "".equals(prompt.trim()))
        {
            prompt = "\u2191  \u677E\u624B\u5237\u65B0";
        }

        hintView.setText(prompt);
    }

    public final LinearLayout getHeaderView()
    {
        return headerView;
    }

    public final void showLoading(String prompt)
    {
        headerSpinner.setVisibility(View.VISIBLE);
        // Clearing the animation removes the kept flipped angle before the arrow is hidden.
        // INVISIBLE still keeps the arrow's space in the row.
        arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);

        // The same fallback rule applies, with the loading text as the default.
        if(prompt == null || "".equals(prompt.trim()))
        {
            prompt = "\u6B63\u5728\u52A0\u8F7D...";
        }

        hintView.setText(prompt);
    }

    public final LinearLayout getContentLayout()
    {
        return contentLayout;
    }

    public final TextView getDateView()
    {
        return dateView;
    }

    public final LinearLayout getFooterView()
    {
        return footerView;
    }

    public final void hideFooterLoading()
    {
        // Sets GONE and not INVISIBLE, so the footer row loses the spinner's width.
        footerSpinner.setVisibility(View.GONE);
        footerText.setText("\u70B9\u51FB\u52A0\u8F7D\u66F4\u591A");
    }
}
