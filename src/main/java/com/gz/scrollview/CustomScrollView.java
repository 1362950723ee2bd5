/*
 * ScrollView with a pull-down refresh header and two load-more footers, one above and one below
 * the content. Field state drives it: 3 idle, 1 pulling short of the threshold, 0 past it, 2
 * refreshing, 4 loading more. In onTouchEvent, DOWN records where a pull starts, MOVE changes
 * state and header padding, and UP commits a refresh or a load. Callers return to idle through
 * onRefreshComplete, hideFooter or hideTopFooter. initHeader must run first, since the touch code
 * and updateHeaderState use the views it creates.
 */
package com.gz.scrollview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elsalix.framework.TableActivity;
import com.elsalix.framework.TableGestureListener;
import com.lorsaren.xhdz.R;

import java.util.Date;
import java.util.Objects;

/**
 *
 * 类说明 上拉下拉
 */
public class CustomScrollView extends android.widget.ScrollView  {

	public CustomScrollView(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Only this constructor reads the screen height, and it requires the context to be an Activity
	 * or the cast fails.
	 */
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenHeight=displayMetrics.heightPixels;
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
    public GestureDetector gestureDetector;	
    public TableGestureListener touchListener;	
    public TableActivity activity;
	private Context context;
	private ViewGroup contentGroup = null;
	/**
	 * Set once a pull gesture starts and cleared on release. While it is set, the gesture detector
	 * receives no events.
	 */
	private boolean gestureSuppressed;
	private ScrollCallback loadMoreListener;
	private ScrollEventCallback pullDownListener;
	/**
	 * These gate the two load triggers: bottom is on by default, top is off.
	 */
	private boolean bottomEnabled = true;
	private boolean topEnabled = false;
	private boolean pullEnabled = false;
	/**
	 * Stays 0 unless the two-argument constructor ran, which makes the footer height fallback 0.
	 */
	private int screenHeight = 0;// 屏幕分辨率高
	private LinearLayout headerView = null;
	private LinearLayout footerView = null;
	private LinearLayout topFooterView = null;
	private boolean pulling;

	private ScrollStateCallback refreshListener;

	/**
	 * 更新状态
	 */
	private void updateHeaderState() {
		switch (state) {
		case 0:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			tipsTextView.setText(context.getResources().getString(R.string.release_to_refresh));
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(ImageView.VISIBLE);
			if (shouldRotateBack) {
				shouldRotateBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipDownAnimation);
			}
			tipsTextView.setText(context.getResources().getString(R.string.pull_to_refresh));
			break;
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(context.getResources().getString(R.string.refreshing));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);
			tipsTextView.setText(context.getResources().getString(R.string.pull_to_refresh));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			pulling = false;
			break;
		}
	}

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

    /**刷新完成*/
	public final void onRefreshComplete() {
		// State 3 hides the header and re-arms new pulls and both load triggers.
		state = 3;
		lastUpdatedTextView.setText(getResources().getString(R.string.last_refresh_time) + new Date().toLocaleString());
		updateHeaderState();
	}
	/**
	 * 获取滚动条处理
	 * 
	 * @param scrollView   水平滚动视图
	 * @param distance     移动距离
	 */
	public final void scrollHorizontally(HorizontalScrollView scrollView, int distance) {
		// Same stepping as the horizontal view, posted on refreshHandler. Example: 12 gives two
		// AutoScrollRunnable posts at 0 and 20 ms, then the remainder 2 at 40 ms.
		if (Math.abs(distance) > 5) {
			int i = Math.abs(distance) / 5;
			int j = distance % 5;
			for (int k = 0; true; k++) {
				if (k >= i) {
					if (j != 0) {
						this.refreshHandler.postDelayed(new ScrollByRunnable(this, scrollView, j),
								i * 20);
					}
					return;
				}
				this.refreshHandler.postDelayed(
						new AutoScrollRunnable(this, distance, scrollView), k * 20);
			}
		}
		scrollView.scrollBy(distance, 0);
	}

	/**
	 * Also gets message 0 after every release in onTouchEvent.
	 */
	public Handler refreshHandler=new ScrollSnapHandler(this);
	
    /**
     * 初始化长按事件,下拉头部，上拉尾部
     * 
     * @param tableActivity 所在页面
     */
	public final void initHeader(TableActivity tableActivity) {
        // Must run before the first touch: the detector, header and footers made here are used
        // directly by onTouchEvent.
        this.touchListener = new TableGestureListener(Objects.requireNonNull(tableActivity));
        this.gestureDetector = new GestureDetector(tableActivity, this.touchListener);
        this.activity = tableActivity; 
		LayoutInflater layoutInflater = LayoutInflater.from(tableActivity);
		this.headerView = ((LinearLayout) layoutInflater.inflate(R.layout.header, null));
		this.footerView = ((LinearLayout) layoutInflater.inflate(R.layout.listfooter_more, null));
		this.footerView.setVisibility(View.GONE);
		this.topFooterView = ((LinearLayout) layoutInflater.inflate(R.layout.listfooter_more, null));
		this.topFooterView.setVisibility(View.GONE);
		
	    this.rootLayout = tableActivity.refreshLayout;
		this.arrowImageView = (ImageView) this.headerView.findViewById(R.id.head_arrowImageView);
		this.arrowImageView.setMinimumWidth(70);
		this.arrowImageView.setMinimumHeight(50);
		this.progressBar = (ProgressBar) this.headerView.findViewById(R.id.head_progressBar);
		this.tipsTextView = (TextView) this.headerView.findViewById(R.id.head_tipsTextView);
		this.lastUpdatedTextView = (TextView) this.headerView.findViewById(R.id.head_lastUpdatedTextView);
		LinearLayout headerLayout = this.headerView;
		ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
		// A view inflated with a null root has no layout params, so defaults are supplied to allow
		// measuring.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int i = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int j = layoutParams.height;
		// A fixed positive height is measured as given. Otherwise the height is unbounded, so
		// headerHeight becomes the header's natural height.
		if (j > 0) {
			headerLayout.measure(i, View.MeasureSpec.makeMeasureSpec(j, 1073741824));
		} else {
			headerLayout.measure(i, View.MeasureSpec.makeMeasureSpec(0, 0));
		}
		this.headerHeight = this.headerView.getMeasuredHeight();
		// The arrow turns 180° up in 250 ms and back in 200 ms, keeping its end pose each time.
		this.flipUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		this.flipUpAnimation.setInterpolator(new LinearInterpolator());
		this.flipUpAnimation.setDuration(250L);
		this.flipUpAnimation.setFillAfter(true);
		this.flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		this.flipDownAnimation.setInterpolator(new LinearInterpolator());
		this.flipDownAnimation.setDuration(200L);
		this.flipDownAnimation.setFillAfter(true);
		this.state = 3;
		this.pulling = false;
		this.gestureSuppressed = false;
		// Negative top padding equal to the header height places it just above the first row of
		// rootLayout, out of sight.
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerView.invalidate();
		this.rootLayout.addView(this.headerView, 0);
	}
	/**
	 * 定义上拉更新数据
	 */
	public final void setOnLoadMoreListener(ScrollCallback listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 下拉更新数据
	 */
	public final void setOnRefreshListener(ScrollStateCallback listener) {
		this.refreshListener = listener;
	}

	/**
	 * 设置下拉更新数据
	 */
	public final void setOnPullDownListener(ScrollEventCallback listener){
		this.pullDownListener = listener;
	}
	
	/**
	 * 设置上拉为底部
	 */
	public final void setBottomEnabled(boolean enabled) {
		this.bottomEnabled = enabled;
	}
	/**
	 * 加载完上拉更新数据
	 */
	public final void hideFooter() {
		// Ends a bottom load. Returning to state 3 allows the next load or pull.
		this.state = 3;
		this.footerView.setVisibility(View.GONE);
	}

	/**
	 * 设置下拉为顶部
	 */
	public final void setTopEnabled(boolean enabled) {
		this.topEnabled = enabled;
	}
	/**
	 * 加载完下拉更新数据
	 */
	public final void hideTopFooter() {
		// Ends a top load in the same way.
		this.state = 3;
		this.topFooterView.setVisibility(View.GONE);
	}

	private boolean shouldRotateBack;
	/**
	 * Y where the current pull began; the pull distance is measured from it.
	 */
	private int startY;
	private int headerHeight;
	private int state;
	private LinearLayout rootLayout;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// The footers are added on the first touch, once the content child exists: the top one at
		// index 0, the bottom one at the end.
		if (this.contentGroup == null) {
			this.contentGroup = ((ViewGroup) getChildAt(0));
			if (this.contentGroup != null) {
				this.contentGroup.addView(this.footerView);
				this.contentGroup.addView(this.topFooterView,0);
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A pull can only begin at the very top, and only while pulling is enabled.
			if ((getScrollY() == 0) && (!this.pulling) && (this.pullEnabled)) {
				this.startY = (int) event.getY();
				this.pulling = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Releasing short of the threshold collapses the header. Releasing past it starts a
			// refresh and tells the listener.
			if (this.state == 1) {
				this.state = 3;
				updateHeaderState();
			}
			if (this.state == 0) {
				this.state = 2;
				updateHeaderState();
				if (this.refreshListener != null)
					this.refreshListener.onScrollStarted();
			}
			this.pulling = false;
			this.gestureSuppressed = false;
			this.shouldRotateBack = false;
			if (contentGroup != null) {
				// Zero means the view is scrolled to the bottom.
				int scrollY = contentGroup.getHeight() - getScrollY() - getHeight();
				// Loading more needs three things: the bottom, over 120 px between activity.touchX
				// and the release rawY, and state 3, so a second load can't start while one runs.
				if ((scrollY == 0) && (this.activity.touchX - event.getRawY() > 120.0f) && (this.state == 3)) {
					if ((this.loadMoreListener != null) && (this.bottomEnabled)) {
						this.state = 4;
						this.footerView.setVisibility(View.VISIBLE);
						// The footer measures 0 before its first layout, so a share of the screen
						// is used instead, e.g. 76 × 1600 / 800 = 152 px.
						scrollY = this.footerView.getHeight();
						if (scrollY == 0)
							scrollY = 76 * this.screenHeight / 800;
						// Temporary bottom padding lets scrollBy bring the footer into view before
						// the listener runs. The padding is cleared right after.
						setPadding(0, 0, 0, scrollY);
						scrollBy(0, scrollY);
						this.loadMoreListener.onScrollFinished();
						setPadding(0, 0, 0, 0);
					}
				} else if ((getScrollY() == 0) && (120.0f < event.getRawY() - this.activity.touchX)&&(this.state==3)) {
					if ((this.pullDownListener != null)&&(this.topEnabled)) {
						this.state = 4;
						this.topFooterView.setVisibility(View.VISIBLE);
						this.pullDownListener.onScrollChanged();
					}
				} else if (contentGroup.getHeight() - getScrollY() - getHeight() != 0)
					this.settleHandler.sendEmptyMessageDelayed(0, 80L);
			}
			// Sent after every release, whichever branch ran.
			this.refreshHandler.sendEmptyMessage(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int scrollY = (int) event.getY();
			// A move at the top can arm a pull even if the DOWN happened elsewhere.
			if ((!this.pulling) && (getScrollY() == 0) && (this.pullEnabled)) {
				this.pulling = true;
				this.startY = scrollY;
			}
			// Moving up resets the start point, so the distance never goes negative. At the top
			// the pull stays armed; elsewhere it ends.
			if (scrollY - this.startY < 0 && getScrollY() == 0) {
				this.startY = scrollY;
				this.pulling = true;
			} else if (scrollY - this.startY < 0 && getScrollY() != 0) {
				this.startY = scrollY;
				this.pulling = false;
			}
			// No pull handling while refreshing or loading.
			if ((this.state != 2) && (this.state != 4) && (this.pulling)) {
				// The checks run in order. State 0 can drop to 1 and be re-checked in the same
				// event, but 3 only reaches 1, and 0 needs a later event. With headerHeight 100:
				// distance 150 gives state 1; distance 200 on a later move gives state 0.
				if (this.state == 0)
					if ((scrollY - this.startY > 70) && ((scrollY - this.startY) / 2 < this.headerHeight)) {
						this.state = 1;
						updateHeaderState();
					} else if (scrollY - this.startY <= 0) {
						this.state = 3;
						updateHeaderState();
					}

				if (this.state == 1)
					if ((scrollY - this.startY) / 2 >= this.headerHeight) {
						this.state = 0;
						this.shouldRotateBack = true;
						updateHeaderState();
					} else if (scrollY - this.startY <= 0) {
						this.state = 3;
						updateHeaderState();
					}

				// Crossing 70 px starts the pull and stops events from reaching the gesture
				// detector.
				if ((this.state == 3) && (scrollY - this.startY > 70)) {
					this.state = 1;
					updateHeaderState();
					this.gestureSuppressed = true;
				}

				// The header slides at half the finger speed, with padding distance/2 −
				// headerHeight, e.g. 150 with height 100 gives −25.
				if (this.state == 0) {
					this.headerView.setPadding(0, (scrollY - this.startY) / 2 - this.headerHeight, 0, 0);
					this.headerView.invalidate();
				} else if (this.state == 1) {
					this.headerView.setPadding(0, -1 * this.headerHeight + (scrollY - this.startY) / 2, 0, 0);
					this.headerView.invalidate();
				}
			}
			break;
		}

		default:
			break;
		}

		// Every event is consumed. ScrollView's own touch handling is not called from here.
		if ((!this.gestureSuppressed) && (this.gestureDetector != null) && (event != null))
			this.gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Gets the delayed message sent on a release mid-content.
	 */
	Handler settleHandler = new VerticalScrollStopHandler(this);
}
