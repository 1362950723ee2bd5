/*
 * A pull-to-refresh container. After the first layout it hides the header with a negative top
 * margin equal to the header's height and listens to touches on the ListView in child slot 1.
 * While the list is at its top, dragging down moves the header by half the drag. State turns to 1
 * (release to refresh) once the margin passes zero. On release, state 1 starts RefreshCompleteTask
 * and state 0 starts ScrollBackTask. updateHeader redraws the text, the arrow and the last-updated
 * age, which is read from SharedPreferences.
 */
package com.elsalix.view;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public class RefreshableView extends LinearLayout implements
	View.OnTouchListener {
    /**
     * 当前下拉状态：0 下拉刷新，1 松开刷新，2 正在刷新
     */
    int state = 0;
    /**
     * 上一次更新头部时的下拉状态，与当前状态相同时不再更新头部
     */
    private int lastState;
    /**
     * 头部分局Y坐标
     */
    int hiddenMargin;
    /**
     * 上一次点击屏幕的Y坐标
     */
    private float downY;
    /**
     * Captured once in onLayout. Its topMargin is the header's current offset, and hiddenMargin
     * means fully hidden.
     */
    ViewGroup.MarginLayoutParams headerLayoutParams;
    private long lastUpdated;
    private boolean initialized;
    /**
     * list是否处于顶端位置
     */
    private boolean atTop;
    /**
     * The minimum downward drag in pixels before the header moves.
     */
    private int touchSlop;
    View header;
    private ProgressBar progressBar;
    /**
     * 下拉刷新箭头图标
     */
    private ImageView arrowImage;
    /**
     * 头部分局状态文字
     */
    private TextView statusText;
    /**
     * 头部分局更新时间
     */
    private TextView timeText;
    private ListView listView;
    private SharedPreferences prefs;
    /**
     * The suffix added to "updated_at" to form the preference key for the last refresh time.
     */
    private String prefKey;
    RefreshCallback refreshListener;

    final void updateHeader() {

	// Redraws only when the state changed since the last render. onTouch records lastState right
	// after calling this.
	if (lastState != state) {
	    if (state == 0) {
		statusText.setText("下拉刷新");
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		rotateArrow();
	    } else if (state == 1) {
		statusText.setText("松开刷新");
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		rotateArrow();
	    } else if (state == 2) {
		statusText.setText("正在刷新...");
		progressBar.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
	    } else if (state == 3) {
		arrowImage.clearAnimation();
	    }

	    // 上一次更新时间存储
	    lastUpdated = prefs.getLong("updated_at" + prefKey, -1);
	    // 现在时间
	    long currentTime = System.currentTimeMillis();
	    // 时间间隔
	    long timeGap = currentTime - lastUpdated;
	    String timeString = "";
	    // 时间计算
	    if (lastUpdated == -1) {
		timeString = getResources().getString(R.string.not_updated_yet);
	    } else if (timeGap < 0) {
		timeString = getResources().getString(R.string.time_error);
	    } else if (timeGap < 60000L) {
		timeString = getResources().getString(R.string.updated_just_now);
	    } else if (timeGap < 3600000L) {
		long minutes = timeGap / 60000L;
		timeString = String.format(getResources().getString(
			R.string.updated_at), minutes+"分钟");
	    } else if (timeGap < 86400000L) {
		long hours = timeGap / 3600000L;
		timeString = String.format(getResources().getString(
			R.string.updated_at), hours+"小时");
	    } else if (timeGap < 2592000000L) {
		long days = timeGap / 86400000L;
		timeString = String.format(getResources().getString(
			R.string.updated_at), days+"天");
	    } else if (timeGap < 31104000000L) {
		long months = timeGap / 2592000000L;
		timeString = String.format(getResources().getString(
			R.string.updated_at), months+"个月");
	    } else {
		long years = timeGap / 31104000000L;
		timeString = String.format(getResources().getString(
			R.string.updated_at), years+"年");
	    }
	    // 最终更新时间显示
	    timeText.setText(timeString);

	}
    }

    /**
     * 下拉刷新箭头动画
     */
    private void rotateArrow() {
	float fromDegrees = 0.0f;
	float toDegrees = 0.0f;
	// 获取旋转轴心
	float pivotX = arrowImage.getWidth() / 2f;
	float pivotY = arrowImage.getHeight() / 2f;

	// Only states 0 and 1 rotate the arrow. fillAfter keeps it at the end angle until the next
	// flip.
	if (state == 0) { //下拉刷新， 从180-360
	    fromDegrees = 180.0f;
	    toDegrees = 360.0f;
	} else if (state == 1) { //松开刷新，从0-180
	    fromDegrees = 0.0f;
	    toDegrees = 180.0f;
	}

	RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
	animation.setDuration(200);
	animation.setFillAfter(true);
	arrowImage.startAnimation(animation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// The header's height is known only after layout, so the hidden margin is computed here,
    	// once.
    	if (changed && !initialized) { // 初始化执行一次
    	    // 获取需要下拉刷新的头部分局
    	    hiddenMargin = (-header.getHeight());
    	    // 获取LayoutParams以设置下拉刷新头部分局为需要的可视化头部分局状态
    	    headerLayoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
    	    headerLayoutParams.topMargin = hiddenMargin;

    	    // 强赋值topMargin
    	    header.setLayoutParams(headerLayoutParams);

    	    // The list must be the second child, or this cast fails.
    	    listView = (ListView) getChildAt(1);	// 假设list为第二个关联组件
    	    listView.setOnTouchListener(this);	// 重点通过list的触摸响应来进行头部分局的呈现以及更替
    	    initialized = true;
    	}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// 始终获取list的第一个view
    	View listViewItem = listView.getChildAt(0);
    	// list中有item时判断是否处于顶部
    	if (listViewItem != null) {
    	    // 此条件: 1. 当前为list第一个item， 2. item顶部在整个视图坐标的顶部，此时判定list是否属于上拉至顶部的情况
    	    if (listView.getFirstVisiblePosition() == 0 && listViewItem.getTop() == 0) {
    		if (!atTop) {
    		    // When the list first reaches the top, the drag origin resets so the distance is
    		    // counted from that point.
    		    downY = event.getRawY(); //每触屏一次针对downY重新赋值，调整移动起点
    		}
    		atTop = true;
    	    } else {
    		// Scrolling away from the top snaps a half-pulled header back to hidden.
    		if (headerLayoutParams.topMargin != hiddenMargin) {
    		    // 这里会把一些正在下拉的view拉回掩藏视图区域
    		    headerLayoutParams.topMargin = hiddenMargin;
    		    header.setLayoutParams(headerLayoutParams);
    		}
    		atTop = false;
    	    }
    	} else {
    	    // An empty list counts as being at the top.
    	    atTop = true;
    	}
    	// 已处于上拉至顶端
    	if (atTop) {
    	    switch (event.getAction()) {
    	    case MotionEvent.ACTION_DOWN:
    		downY = event.getRawY();
    		break;
    	    case MotionEvent.ACTION_MOVE:
    		// 计算向下滑动距离
    		int draggedDown = (int) (event.getRawY() - downY);
    		// 未向下滑动并且topMargin小于等于隐藏值 或 向下滑动距离小于触屏最小移动值时不处理
    		if ((draggedDown <= 0 && headerLayoutParams.topMargin <= hiddenMargin) || draggedDown < touchSlop) {
    		    return false;
    		}
    		// 正在刷新时不再处理下拉
    		if (state == 2) {
    		    break;
    		}
    		// 在往下拉的时候header的topMargin是不断变化的。
    		if (headerLayoutParams.topMargin > 0) {
    		    // State comes from the margin set by the previous move. Example: a header of
    		    // height 100 gives hiddenMargin -100. A drag of 260 sets the margin to -100+130 =
    		    // 30, so the next move sets state 1.
    		    state = 1;
    		} else {
    		    state = 0;
    		}
    		// 强赋值，累加隐藏头部分局距离和滑动距离的一半
    		headerLayoutParams.topMargin = hiddenMargin + (draggedDown / 2);
    		//将下拉内容赋值到视图中以便呈现
    		header.setLayoutParams(headerLayoutParams);
    		break;
    	    // Covers ACTION_UP and any other action, such as cancel.
    	    default:
    		if (state == 1) {
    		    // 正式开始列表刷新
    		    new RefreshCompleteTask(this).execute(new Void[0]);
    		} else if (state == 0) {
    		    // 没达到刷新条件，隐藏头部分局刚才下拉的头部分局
    		    new ScrollBackTask(this).execute(new Void[0]);
    		}
    		break;
    	    }
    	    // In states 0 and 1 at the top, the event is consumed so the list doesn't scroll or
    	    // show a pressed row.
    	    if (state == 0 || state == 1) {
    		updateHeader();
    		// 取消列表的按下与焦点状态
    		listView.setPressed(false);
    		listView.setFocusable(false);
    		listView.setFocusableInTouchMode(false);
    		// 记录本次状态
    		lastState = state;
    		return true;
    	    }
    	}
	return false;
    }

    /**
     * Pauses the calling thread for 10 ms. An interruption is printed and otherwise ignored.
     */
    static void sleepThread() {
    	try {
    	    Thread.sleep(10L);
    	} catch (InterruptedException e) {
    	    e.printStackTrace();
    	}
    }

    protected RefreshableView() {
        super(null);
    }
}
