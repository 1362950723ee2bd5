/*
 * Horizontal scroll view with pull-to-refresh panels at both ends. On the first touch it inserts
 * headerLayout before its first child's content and footerLayout after it; drags that start at the
 * left edge then widen the header (finger moving right) or the footer (finger moving left).
 * onInterceptTouchEvent leaves mostly vertical gestures to the children. onTouchEvent runs a small
 * state machine over state, isReady and startX, and updateState turns each state into padding, an
 * arrow animation and status text. Releasing after a drag of more than twice maxPullOffset enters
 * REFRESHING and uncovers that panel; a shorter drag snaps both panels back.
 */
package com.gz.scrollview;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public class HorizontalCustomScrollView2 extends HorizontalScrollView {
    private boolean isLeftSide;
    private float lastX, lastY;
    /**
     * Absolute distances summed since ACTION_DOWN; comparing them classifies the gesture as mostly
     * vertical or mostly horizontal.
     */
    private float totalDy;
    private float totalDx;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("onInterceptTouchEvent", "onInterceptTouchEvent");
        // Example: moves of (3,5) then (4,2) give totalDx 7 and totalDy 7; vertical is not
        // strictly greater, so super decides whether to intercept.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float dx = Math.abs(x - this.lastX);
                float dy = Math.abs(y - this.lastY);

                totalDx += dx;
                totalDy += dy;

                lastX = x;
                lastY = y;
                if (totalDy > totalDx)
                    return false; // 返回false则事件继续向下传,如果是true,则onTouchEvent()接收不到触屏事件
                break;
            case MotionEvent.ACTION_DOWN:
                // Reset on each gesture so earlier swipes don't bias the
                // vertical-versus-horizontal test.
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected HorizontalCustomScrollView2() {
        super(null);
    }

    /**
     * States are plain ints; the field state starts at 0, which is RELEASE_To_REFRESH, until a
     * transition changes it.
     */
    private static final int RELEASE_To_REFRESH = 0,
            PULL_To_REFRESH = 1, REFRESHING = 2, DONE = 3;
    private Context context;
    private int state;
    private RotateAnimation flipDownAnimation;
    private RotateAnimation flipUpAnimation;
    private int startX;
    /**
     * True while no drag is being tracked. ACTION_DOWN or the first qualifying ACTION_MOVE clears
     * it and records startX; ACTION_UP or updateState in DONE sets it again.
     */
    private boolean isReady;
    /**
     * Pull threshold in pixels. Padding uses half the finger distance, so a panel reaches full
     * size only after a drag of twice this value.
     */
    private int maxPullOffset;
    private PullRefreshListener refreshListener;
    private boolean refreshEnabled;
    private ViewGroup contentContainer;
    private TextView statusText;
    private TextView hintText;
    private ImageView arrowImage;
    private LinearLayout headerLayout, footerLayout;
    private ProgressBar progressBar;
    /**
     * Set on entering RELEASE_To_REFRESH so that the next PULL_To_REFRESH plays flipDownAnimation
     * exactly once.
     */
    private boolean flipPending;
    private boolean isSwiping;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Done on the first touch, when the child exists. Once contentContainer is set this block
        // is skipped, so the panels are added only once; if there is no child yet, the next event
        // tries again.
        if (contentContainer == null) { // 获取HorizontalScrollView的容器
            contentContainer = (ViewGroup) getChildAt(0);
            if (contentContainer != null) {
                // 在父容器最前面添加头部view
                contentContainer.addView(headerLayout, 0);
                // 在父容器的最后添加尾部view
                contentContainer.addView(footerLayout,
                        contentContainer.getChildCount());
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) ev.getRawX();
                Log.e("MotionEvent.ACTION_MOVE", "tempX" + tempX);
                Log.e("MotionEvent.ACTION_MOVE", "startX" + startX);
                Log.e("MotionEvent.ACTION_MOVE", "tempX - startX" + (tempX - startX));
                // A drag that began away from the left edge starts being tracked here once scrollX
                // reaches 0, taking the current point as its origin.
                if (isReady && this.getScrollX() == 0 && refreshEnabled) {
                    isReady = false;
                    startX = tempX;
                }
                // 正在刷新时不处理
                if (state == REFRESHING || state == 4) {
                    break;
                }
                // If isReady is still true, tracking never began (not at the left edge, or refresh
                // disabled), so the move is left to normal scrolling.
                if (isReady)
                    break;
                // 下拉操作
                if (state == RELEASE_To_REFRESH) {
                    // With d = tempX - startX, a move of more than 70 pixels either way reveals a
                    // panel, and a d of exactly 0 resets both panels through DONE.
                    if (tempX - startX > 70
                            && (tempX - startX) / 2 < maxPullOffset) {
                        state = PULL_To_REFRESH;
                        updateState(1);
                    } else if (tempX - startX < -70) {
                        state = PULL_To_REFRESH;
                        updateState(2);
                    } else if (tempX - startX == 0) {
                        state = DONE;
                        updateState(0);
                    }
                }

                // 恢复正常状态
                if (state == PULL_To_REFRESH) {
                    // Example with maxPullOffset 100: d 210 gives 105 > 100, so the left header
                    // becomes release-ready, and d -210 gives -105 < -100 for the right footer.
                    // Integer division truncates toward zero.
                    if ((tempX - startX) / 2 > maxPullOffset) {
                        state = RELEASE_To_REFRESH;
                        flipPending = true;
                        updateState(1);
                    } else if ((tempX - startX) / 2 < -maxPullOffset) {
                        state = RELEASE_To_REFRESH;
                        flipPending = true;
                        updateState(2);
                    } else if (tempX - startX == 0) {
                        state = DONE;
                        updateState(0);
                    }
                }
                // From DONE, the 70-pixel dead zone picks the side, and isLeftSide records it for
                // ACTION_UP.
                if (state == DONE) {
                    if (tempX - startX > 70) {
                        state = PULL_To_REFRESH;
                        updateState(1);
                        isSwiping = true;
                        isLeftSide = true;
                    } else if (tempX - startX < -70) {
                        state = PULL_To_REFRESH;
                        updateState(2);
                        isSwiping = true;
                        isLeftSide = false;
                    }
                }

                // 更新头部的大小
                if (state == RELEASE_To_REFRESH) {

                    // Padding is half the drag minus maxPullOffset. With maxPullOffset 100 and d
                    // 260 the header gets a left padding of 30; smaller drags give negative
                    // padding, which keeps part of the panel shifted out.
                    if (tempX - startX > 0) {
                        headerLayout.setPadding(
                                (tempX - startX) / 2 - maxPullOffset, 0, 0, 0);
                        headerLayout.invalidate();
                    } else {
                        Log.e("state == RELEASE_To_REFRESH", "手指移动填充" + (Math.abs(tempX - startX) / 2 - maxPullOffset));
                        footerLayout.setPadding(0, 0,
                                Math.abs(tempX - startX) / 2 - maxPullOffset, 0);
                        footerLayout.invalidate();
                    }
                    // Returning without calling super keeps the scroll view from also scrolling
                    // while a panel is being pulled.
                    return false;
                }
                if (state == PULL_To_REFRESH) {
                    if (tempX - startX > 0) {
                        // Same formula as the release case: d 120 with maxPullOffset 100 gives
                        // -40.
                        headerLayout.setPadding((tempX - startX) / 2
                                + (-1 * maxPullOffset), 0, 0, 0);
                        headerLayout.invalidate();
                    } else {
                        Log.e("state == PULL_To_REFRESH", "手指移动填充" + (Math.abs(tempX - startX) / 2 - maxPullOffset));
                        footerLayout.setPadding(0, 0,
                                Math.abs(tempX - startX) / 2 - maxPullOffset, 0);
                        footerLayout.invalidate();
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release short of the threshold resets both panels (side 0). A release past it
                // enters REFRESHING and uncovers only the side recorded in isLeftSide.
                if (state == PULL_To_REFRESH) {
                    state = DONE;
                    updateState(0);
                }
                // This check comes after the PULL branch, so a state that was just set to DONE is
                // not looked at again.
                if (state == RELEASE_To_REFRESH) {
                    state = REFRESHING;
                    if (isLeftSide) { // 到左侧
                        updateState(1);
                    } else { // 到右侧
                        updateState(2);
                    }
                }
                // Re-arms tracking so that the next ACTION_DOWN at the left edge can record a new
                // startX.
                isReady = true;
                isSwiping = false;
                flipPending = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only at the left edge with refresh enabled. Otherwise isReady
                // stays true and ACTION_MOVE skips the state machine.
                if (this.getScrollX() == 0 && isReady && refreshEnabled) {
                    startX = (int) ev.getRawX();
                    Log.e("MotionEvent.ACTION_DOWN", "startX" + startX);
                    isReady = false;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    // side: 1 为左侧头部, 2 为右侧尾部, 其他为两者
    private void updateState(int side) {
        // Shows the UI for the current state. side matters only for REFRESHING and DONE, where it
        // chooses which panel's padding changes.
        switch (state) {
            case RELEASE_To_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                statusText.setText(context.getResources().getString(
                        R.string.release_to_refresh));
                break;
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // Only the first PULL_To_REFRESH after a RELEASE_To_REFRESH flips the arrow back;
                // further moves in the same state don't restart the animation.
                if (flipPending) {
                    flipPending = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                }
                statusText.setText(context.getResources().getString(
                        R.string.pull_to_refresh));
                break;

            case REFRESHING:
                // Zero padding uncovers the whole panel while refreshing. A side other than 1 or 2
                // leaves both paddings unchanged.
                if (side == 1) {
                    headerLayout.setPadding(0, 0, 0, 0);
                    headerLayout.invalidate();
                } else if (side == 2) {
                    footerLayout.setPadding(0, 0, 0, 0);
                    footerLayout.invalidate();
                }
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                statusText.setText(context.getResources().getString(
                        R.string.refreshing));

                hintText.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // A negative padding of maxPullOffset shifts the panel back out. Side 0 resets
                // both panels, as after a short release or a drag of zero.
                if (side == 1) {
                    headerLayout.setPadding(-1 * maxPullOffset, 0, 0, 0);
                    headerLayout.invalidate();
                } else if (side == 2) {
                    footerLayout.setPadding(0, 0, -1 * maxPullOffset, 0);
                    footerLayout.invalidate();
                } else {
                    headerLayout.setPadding(-1 * maxPullOffset, 0, 0, 0);
                    headerLayout.invalidate();

                    footerLayout.setPadding(0, 0, -1 * maxPullOffset, 0);
                    footerLayout.invalidate();
                }
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow);
                statusText.setText(context.getResources().getString(
                        R.string.pull_to_refresh));
                hintText.setVisibility(View.VISIBLE);
                // DONE always re-arms tracking, the same as ACTION_UP.
                isReady = true;
                break;
        }

    }


}
