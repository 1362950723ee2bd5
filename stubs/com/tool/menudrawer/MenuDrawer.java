// Stand-in for the MenuDrawer library (net.simonvt.menudrawer, ProGuard-renamed to com.tool.menudrawer):
// a sliding menu on the left of an activity. The content slides right to show the menu underneath;
// drag from the left edge or tap the slid-away content. Only the calls this app makes.
package com.tool.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class MenuDrawer extends FrameLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    private final Scroller scroller;
    private final int touchSlop;
    private final int edgeSize;
    private int menuSize;
    private int offset;
    private int state = STATE_CLOSED;
    private k listener;

    private boolean dragging;
    private boolean tracking;
    private float downX;
    private float lastX;

    private final Runnable animation = new Runnable() {
        public void run() {
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                postOnAnimation(this);
            } else {
                setOffset(scroller.getFinalX());
                setState(offset == 0 ? STATE_CLOSED : STATE_OPEN);
            }
        }
    };

    MenuDrawer(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        menuSize = (int) (240 * density);
        edgeSize = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, new DecelerateInterpolator());
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(View.INVISIBLE);
        addView(menuContainer, new LayoutParams(menuSize, LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** attach(activity): the drawer becomes the activity's content view. */
    public static MenuDrawer a(Activity activity) {
        MenuDrawer drawer = new MenuDrawer(activity);
        activity.setContentView(drawer);
        return drawer;
    }

    /** setContentView(layoutResId): inflate the activity's own layout as the sliding content. */
    public void s(int layoutResId) {
        contentContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
    }

    /** setMenuView(view). */
    public void b(View view) {
        menuContainer.removeAllViews();
        menuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** setMenuSize(px). */
    public void c(int size) {
        menuSize = size;
        menuContainer.getLayoutParams().width = size;
        menuContainer.requestLayout();
        if (state == STATE_OPEN) {
            setOffset(size);
        } else if (state == STATE_OPENING) {
            animateTo(size);
        }
    }

    /** setOnDrawerStateChangeListener(listener). */
    public void a(k listener) {
        this.listener = listener;
    }

    /** getDrawerState(): one of the STATE_ values. */
    public int p() {
        return state;
    }

    /** openMenu(). */
    public void n() {
        animateTo(menuSize);
    }

    /** closeMenu(). */
    public void o() {
        animateTo(0);
    }

    /** toggleMenu(). */
    public void f() {
        if (state == STATE_OPEN || state == STATE_OPENING) {
            o();
        } else {
            n();
        }
    }

    /** Set-up calls of the library (touch mode, drop shadow, ...): this stand-in keeps its defaults. */
    public void d() {
    }

    public void e() {
    }

    public void q() {
    }

    public void r() {
    }

    private void animateTo(int target) {
        removeCallbacks(animation);
        scroller.abortAnimation();
        if (offset == target) {
            setState(target == 0 ? STATE_CLOSED : STATE_OPEN);
            return;
        }
        setState(target == 0 ? STATE_CLOSING : STATE_OPENING);
        scroller.startScroll(offset, 0, target - offset, 0, ANIMATION_DURATION);
        post(animation);
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(value, menuSize));
        menuContainer.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        contentContainer.setTranslationX(offset);
    }

    private void setState(int newState) {
        if (newState != state) {
            int oldState = state;
            state = newState;
            if (listener != null) {
                listener.a(oldState, newState);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            dragging = false;
            // a touch on the slid-away content (menu open) or at the left edge (menu closed) may drag the drawer
            tracking = offset > 0 ? downX > offset : downX < edgeSize;
            return offset > 0 && downX > offset;
        case MotionEvent.ACTION_MOVE:
            if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                startDrag(ev.getX());
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return tracking;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                startDrag(ev.getX());
            }
            if (dragging) {
                setOffset(offset + (int) (ev.getX() - lastX));
                lastX = ev.getX();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // Release settles by position alone, opening past half the menu width; the
                // library's MenuDrawer also weighs the fling velocity.
                animateTo(offset > menuSize / 2 ? menuSize : 0);
            } else if (offset > 0 && ev.getX() > offset) {
                o();
            }
            tracking = false;
            return true;
        default:
            return true;
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        removeCallbacks(animation);
        scroller.abortAnimation();
        setState(STATE_DRAGGING);
    }
}
