/*
 * Market quote list with a pull-to-refresh header, a load-more footer and horizontally scrolling
 * columns kept in line with a separate column header. Touch moves are split by angle: steep
 * vertical drags at the top change the pull header's margin, flatter drags scroll every row and
 * the header container by one shared offset, and releases snap to a column boundary or hand a
 * fling to a two-thread pool. The refresh state goes PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * REFRESHING; refreshing starts MarketHeaderUpdateThread when dataSource is set, and reaching the
 * last row starts MarketRefreshThread. Column scrolling only takes effect after setColumnLayout
 * supplies scrollContainer and widths.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarketListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Runs the MarketSmoothScrollTask flings submitted on ACTION_UP; at most two run at once.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	AdapterView.OnItemClickListener itemClickListener;
	MarketRefreshHeader refreshHeader;
	/**
	 * Highlight used until loadSelectorDrawable loads the resource one; the same drawable is
	 * handed to the column header.
	 */
	Drawable selectedBackground = new ColorDrawable(3564698);
	Handler handler = new Handler();
	AdapterView.OnItemLongClickListener itemLongClickListener;
	/**
	 * Horizontal gesture bookkeeping: down point, move count, scroll mode, total column width,
	 * visible scroll width and the shared scrollOffset every row is scrolled to.
	 */
	final ScrollState scrollState = new ScrollState();
	MarketColumnHeader headerProvider;
	/**
	 * Pull-header bookkeeping: the current top margin in selectedPosition, the last touch Y (-1
	 * when the gesture began below the top) and the last refresh time in selectedId.
	 */
	final MarketListState listState = new MarketListState();
	MarketRefreshState refreshState;
	MarketItemSelectListener changeListener;
	/**
	 * Set while a MarketRefreshThread load is running so onScroll starts only one; cleared through
	 * endLoadingMore.
	 */
	boolean loadingMore;
	MarketDataSource dataSource = null;
	/**
	 * Guards REFRESHING against re-entry so only one MarketHeaderUpdateThread starts; cleared
	 * through endRefreshing.
	 */
	boolean refreshing;
	Object primaryData = null;
	Object secondaryData = null;
	private int screenWidth = 0;
	private final int maxColumns = 5;
	private ViewGroup scrollContainer = null;
	private TextView firstLabel = null;
	private TextView secondLabel = null;
	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	/**
	 * Number of scroll columns that fit beside the fixed part, set by setColumnLayout;
	 * syncHeaderScroll only snaps backwards while more columns remain to the right.
	 */
	private int visibleColumns;
	private boolean pullEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean columnLayoutEnabled = false;
	/**
	 * Width in pixels of each scrolling column; 85 until setColumnLayout takes the header's value.
	 */
	private int columnWidth = 85;
	private boolean columnMode = false;
	LinearLayout pullHeader = null;
	LinearLayout tableHeader = null;
	/**
	 * When true, child 0 of each row stays put and only child 1 scrolls; when false the whole row
	 * scrolls.
	 */
	private boolean firstColumnFixed = true;

	public MarketListView(Context context) {
		super(context);
		init(context);
	}

	public MarketListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public MarketListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	/**
	 * Wires the list once per constructor: the refresh header's table view becomes a
	 * non-selectable header, and setSelection(1) starts the list on the first data row so the
	 * header is out of sight.
	 */
	private void init(Context context) {
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.refreshHeader = new MarketRefreshHeader(context, this.listState.scrollState);
		this.pullHeader = this.refreshHeader.getContentLayout();
		this.tableHeader = this.refreshHeader.getHeaderView();
		this.tableHeader.setPadding(0, 0, 0, 0);
		addHeaderView(this.tableHeader, null, false);
		setSelection(1);
		setOnScrollListener(this);
		setSelectionAfterHeaderView();
		// The selector maps both listed states to a transparent drawable.
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { -16842909 }, new ColorDrawable(0));
		selector.addState(new int[] { -16842908 }, new ColorDrawable(0));
		setSelector(selector);
		setRefreshState(MarketRefreshState.PULL_TO_REFRESH);
		this.listState.scrollbarEnabled = isVerticalScrollBarEnabled();
		this.pullHeader.getViewTreeObserver().addOnGlobalLayoutListener(new MarketGlobalLayoutListener(this, (byte) 0));
		// The internal wrappers go to super because this class overrides setOnItemClickListener
		// and setOnItemLongClickListener to only store the caller's listener; calling the
		// overrides here would register nothing.
		super.setOnItemClickListener(new MarketItemClickListener(this, (byte) 0));
		super.setOnItemLongClickListener(new MarketItemLongClickListener(this, (byte) 0));
		// The footer is added only when the rows do not already all fit on screen.
		if (!((getFirstVisiblePosition() == 0) && (getLastVisiblePosition() == (-1 + getCount()))))
			addFooterView(this.refreshHeader.getFooterView());
	}

	// Accessors used by the listeners and worker threads of this view
	static void applyRefreshState(MarketListView view, MarketRefreshState state) {
		view.setRefreshState(state);
	}

	static void endLoadingMore(MarketListView view) {
		view.loadingMore = false;
	}

	/**
	 * Sets the state without the hint update that setRefreshState does, hides or animates the
	 * header through handlePullRelease, then stamps the refresh time that is later shown as the
	 * last-update date.
	 */
	static void resetToPull(MarketListView view) {
		view.refreshState = MarketRefreshState.PULL_TO_REFRESH;
		view.handlePullRelease();
		view.listState.selectedId = System.currentTimeMillis();
	}

	static void endRefreshing(MarketListView view) {
		view.refreshing = false;
	}

	private void removeFooter() {
		this.refreshHeader.hideFooterLoading();
		removeFooterView(this.refreshHeader.getFooterView());
	}

	/**
	 * Animates the list to the header's rest position: while REFRESHING it keeps the pull header's
	 * content showing (pullHeader height minus tableHeader height), otherwise it moves the table
	 * header fully above the top. Example: a tableHeader 60 px high at top 0 gives toY = -60.
	 */
	private void animateHeaderReset() {
		int toY;
		if (refreshState == MarketRefreshState.REFRESHING) {
			toY = pullHeader.getHeight() - tableHeader.getHeight();
		} else {
			toY = -tableHeader.getHeight() - tableHeader.getTop();
		}
		// Type 0 is Animation.ABSOLUTE, so all values are pixels; only the Y end moves.
		TranslateAnimation anim = new TranslateAnimation(0, 0f, 0, 0f, 0, 0f, 0, toY);
		anim.setDuration(700L);
		anim.setFillEnabled(true);
		// With no fill after, the view returns to its laid-out position once the animation ends;
		// MarketHeaderAnimationListener receives toY for the end.
		anim.setFillAfter(false);
		anim.setFillBefore(true);
		anim.setInterpolator(new OvershootInterpolator(1.4f));
		anim.setAnimationListener(new MarketHeaderAnimationListener(this, toY));
		startAnimation(anim);
	}

	/**
	 * Switches the state and updates the header's hint text; only REFRESHING has effects beyond
	 * the header.
	 */
	private void setRefreshState(MarketRefreshState state) {
		this.refreshState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			this.refreshHeader.showPullHint(this.pullLabel);

			// The last-update line shows only when footerVisible is set and a refresh time has
			// been recorded; statusText is a format string that takes the formatted date.
			if (this.listState.footerVisible && listState.selectedId != -1) {
				TextView view = refreshHeader.getDateView();
				view.setVisibility(View.VISIBLE);
				view.setText(String.format(listState.statusText, new Object[] { listState.dateFormat.format(new Date(listState.selectedId)) }));
			}
			return;
		case RELEASE_TO_REFRESH:
			this.refreshHeader.showReleaseHint(this.releaseLabel);
			return;
		case REFRESHING:
			// Ignored while a refresh is in progress, because onScroll can request REFRESHING on
			// every fling frame.
			if (refreshing)
				return;

			refreshing = true;
			this.refreshHeader.showLoading(this.refreshingLabel);
			// The refresh time is stamped before the thread starts, so the next PULL_TO_REFRESH
			// shows it.
			listState.selectedId = System.currentTimeMillis();
			if (dataSource != null) {
				MarketHeaderUpdateThread updateThread = new MarketHeaderUpdateThread(this);
				updateThread.start();
				return;
			}
			// Nothing to refresh from: go back to the pull state
			refreshing = false;
			setRefreshState(MarketRefreshState.PULL_TO_REFRESH);
			return;
		default:
			break;
		}
		return;
	}

	/**
	 * Null becomes empty text, and either label may still be null before setColumnLayout.
	 */
	private void setHeaderTexts(String text1, String text2) {
		if (text1 == null)
			text1 = "";
		if (text2 == null)
			text2 = "";
		if (firstLabel != null)
			this.firstLabel.setText(text1);
		if (secondLabel != null)
			this.secondLabel.setText(text2);
	}

	/**
	 * Applies the pull offset as the pull header's top margin and remembers it in
	 * listState.selectedPosition; minus the header height hides the header, and positive values
	 * mean it was pulled past the release point.
	 */
	final void setPullOffset(int offset) {
		listState.selectedPosition = offset;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.pullHeader.getLayoutParams();
		lp.setMargins(0, Math.round(offset), 0, 0);
		this.pullHeader.setLayoutParams(lp);
	}

	/**
	 * Called after horizontal drags and adapter changes; does nothing until setColumnLayout has
	 * enabled column mode.
	 */
	final void syncHeaderScroll() {
		try {
			if ((this.scrollContainer == null) || (!columnLayoutEnabled) || (!columnMode))
				return;
			int width = columnWidth;
			int scrollX = scrollContainer.getScrollX();
			// Example with width 85 and scrollX 200: column 2, remainder 30; if more columns
			// remain, 30 < 42, so three -10 steps and a -0 step land on 170. scrollX 220 gives
			// remainder 50, and the else branch moves 35 forward (three +10 steps, one +5) to 255.
			int column = scrollX / width;
			int remainder = scrollX % width;
			int childCount = scrollContainer.getChildCount();
			// Snap to the nearest column boundary in steps of 10 pixels
			if (column + visibleColumns < childCount && remainder < width / 2) {
				for (int m = 0; m < remainder / 10; m++) {
					scrollHorizontally(-10);
				}
				
				scrollHorizontally(-remainder % 10);
			} else {
				int distance = width - remainder;
				for (int n = 0; n < distance / 10; n++)
					scrollHorizontally(10);
				
				scrollHorizontally(distance % 10);
			}
			// Back at the first column, the header labels are cleared.
			if (scrollContainer.getScrollX() == 0) {
				setHeaderTexts("", "");
			}
			return;
		} catch (Exception e) {
			Log.e("MarketListView", "调整表头位置异常，原因是："+e.toString(), e);
		}
	}

	/**
	 * Adds the footer only if none is attached, since onScroll calls this repeatedly.
	 */
	private void addFooter() {
		if (getFooterViewsCount() == 0)
			addFooterView(this.refreshHeader.getFooterView());
	}

	/**
	 * Releases the pull header: if the list has scrolled past it, it is hidden at once; if an
	 * animation is still playing, the reset is deferred through pendingRefresh; otherwise it
	 * animates back.
	 */
	final void handlePullRelease() {
		if (getFirstVisiblePosition() > 0) {
			setPullOffset(-pullHeader.getHeight());
			setRefreshState(MarketRefreshState.PULL_TO_REFRESH);
		} else if ((getAnimation() != null) && (!getAnimation().hasEnded())) {
			listState.pendingRefresh = true;
		} else {
			animateHeaderReset();
		}
	}

	/**
	 * Turns pull-to-refresh off for the rest of this view's life: touches stop moving the header
	 * and onScroll no longer starts REFRESHING.
	 */
	public final void hideHeader() {
		pullEnabled = false;
		setSelection(1);
		pullHeader.setVisibility(View.GONE);
	}

	/**
	 * Scrolls the columns by amount pixels, clamped so the offset stays between zero and
	 * totalWidth minus the visible scroll width, and moves every row and the header container
	 * alike.
	 */
	protected final void scrollHorizontally(int amount) {
		try {
			int totalWidth = this.scrollState.totalWidth;
			int scrollX = this.scrollContainer.getScrollX();
			// scrollState.firstColumnWidth is filled lazily with the screen width minus the fixed
			// first column, measured from the first row or else from the header container; it is
			// the width available to the scrolling columns.
			if (this.scrollState.firstColumnWidth == 0) {
				this.scrollState.firstColumnWidth = this.screenWidth;
				if (getChildAt(0) != null) {
					int columnWidth = 0;
					if (firstColumnFixed) {
						ViewGroup firstRow = (ViewGroup) getChildAt(0);
						columnWidth = firstRow.getChildAt(0).getMeasuredWidth();
					}
					this.scrollState.firstColumnWidth -= columnWidth;
				} else if (scrollContainer != null) {
					int fixedWidth = 0;
					if (firstColumnFixed)
						fixedWidth = scrollContainer.getChildAt(0).getMeasuredWidth();
					this.scrollState.firstColumnWidth -= fixedWidth;
				}
			}
			int firstColumnWidth = this.scrollState.firstColumnWidth;
			// A move that would reach zero or below is dropped, not trimmed. Right-edge example:
			// totalWidth 850, firstColumnWidth 300, scrollX 500 and amount 100 give 900 >= 850, so
			// amount becomes 50.
			if (amount + scrollX <= 0) {
				amount = 0;
				setHeaderTexts("", "");
			} else if (scrollX + amount + firstColumnWidth >= totalWidth) {
				amount = totalWidth - firstColumnWidth - scrollX;
				setHeaderTexts("", "");
			} else if (amount != 0) {
				setHeaderTexts("", "");
			}
			// scrollOffset is absolute, so rows recycled while off screen are brought to the same
			// position with scrollTo.
			this.scrollState.scrollOffset += amount;
			int childCount = getChildCount();
			for (int index = 0; index < childCount; index++) {
				ViewGroup row = (ViewGroup) getChildAt(index);

				// Header and footer views have no columns and are left alone.
				if ((row != this.refreshHeader.getFooterView())
						&& (row != this.refreshHeader.getHeaderView())) {
					View target;
					if (firstColumnFixed)
						target = row.getChildAt(1);
					else
						target = row;
					if (target.getScrollX() != this.scrollState.scrollOffset)
						target.scrollTo(this.scrollState.scrollOffset, 0);
				}
			}
			// The header container scrolls relatively by the same amount, keeping it in step with
			// the rows' absolute offset.
			this.scrollContainer.scrollBy(amount, 0);
			requestLayout();
			return;
		} catch (Exception e) {
			Log.e("MarketListView", "无法调整滚动条，原因是：" + e.getMessage(), e);
		}
	}

	/**
	 * Loads the selected-row background; on failure it keeps the current drawable or the colour
	 * fallback, then passes it to the column header if one is set.
	 */
	public final void loadSelectorDrawable() {
		try {
			this.selectedBackground = getContext().getResources().getDrawable(R.drawable.dealer_selected_item_bg);
		} catch (Exception e) {
			if (this.selectedBackground == null)
				this.selectedBackground = new ColorDrawable(3564698);
			e.printStackTrace();
		}
		if (this.headerProvider != null)
			this.headerProvider.setBackground(this.selectedBackground);
	}

	/**
	 * scrollMode holds the AbsListView scroll state, where 1 is touch scrolling and 2 is flinging.
	 * Touch scrolling away from the top attaches the footer; a fling that reaches the top of a
	 * list taller than the screen starts a refresh; reaching the last row away from the top starts
	 * one background load.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((this.scrollState.scrollMode == 1) && (firstVisibleItem != 0)) {
			if (loadMoreEnabled) {
				addFooter();
			}
		} else if ((this.scrollState.scrollMode == 2) && (firstVisibleItem == 0)
				&& (getLastVisiblePosition() != totalItemCount - 1)) {
			if (pullEnabled) {
				setRefreshState(MarketRefreshState.REFRESHING);
			}
		} else if (((this.scrollState.scrollMode == 2) && (firstVisibleItem != 0) && (getLastVisiblePosition() == totalItemCount - 1))
				|| ((this.scrollState.scrollMode == 1) && (firstVisibleItem != 0) && (getLastVisiblePosition() == totalItemCount - 1))) {
			// loadingMore stays true until endLoadingMore, so later frames at the bottom start no
			// second thread.
			if ((loadMoreEnabled) && (!this.loadingMore)) {
				this.loadingMore = true;
				addFooter();
				this.refreshHeader.showFooterLoading();
				new MarketRefreshThread(this).start();
			}
		}
	}

	/**
	 * When scrolling stops with every row on screen there is nothing more to load, so the footer
	 * is removed.
	 */
	public void onScrollStateChanged(AbsListView view, int newState) {

		this.scrollState.scrollMode = newState;
		if ((newState == 0) && (getFirstVisiblePosition() == 0) && (getLastVisiblePosition() == getCount() - 1)) {
			removeFooter();
		}
	}

	/**
	 * The body runs once per view, because skipNextClick is set after the first scroll change. The
	 * pull header is hidden using the shared headerHeight when that is known and no refresh is
	 * showing.
	 */
	protected void onScrollChanged(int newLeft, int newTop, int oldLeft, int oldTop) {
		super.onScrollChanged(newLeft, newTop, oldLeft, oldTop);
		if (!listState.skipNextClick) {
			if ((MarketListState.headerHeight > 0) && (refreshState != MarketRefreshState.REFRESHING)) {
				setPullOffset(-MarketListState.headerHeight);
			}

			listState.skipNextClick = true;
		}
	}

	/**
	 * Splits touches into pull-to-refresh and column scrolling; the returned values decide whether
	 * ListView's own handling sees the event.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		boolean bool = false;

		try {
			// totalWidth is computed lazily when setColumnLayout has not set it: visible header
			// columns times columnWidth, so 10 columns of 85 px give 850.
			if (this.scrollState.totalWidth == 0) {
				int i1 = 0;
				if (this.scrollContainer != null) {
					for (int i = 0; i < this.scrollContainer.getChildCount(); i++) {
						if (scrollContainer.getChildAt(i).getVisibility() == View.VISIBLE)
							i1++;
					}
				}
				this.scrollState.totalWidth = (i1 * columnWidth);
			}
			// While a refresh is shown or the header animation runs, and listState.refreshing is
			// set, every touch is swallowed.
			if ((listState.refreshing) && (
				(refreshState == MarketRefreshState.REFRESHING) || ((getAnimation() != null) && (!getAnimation().hasEnded())))) {
				return true;
			}

			switch (ev.getAction()) {
			// DOWN is consumed without passing it to ListView; lastTouchY is -1 when the list is
			// not at its top, which blocks pulling the header for this gesture.
			case MotionEvent.ACTION_DOWN: {
				this.scrollState.downX = ev.getX();
				this.scrollState.downY = ev.getY();
				this.scrollState.lastX = this.scrollState.downX;
				this.scrollState.moved = false;
				this.scrollState.moveCount = 0;
				if (pullEnabled) {
					listState.lastTouchY = (getFirstVisiblePosition() == 0 ? ev.getY() : -1);
					listState.scrollFactor = ev.getY();
				}
				return true;
			}

			case MotionEvent.ACTION_MOVE:{
				this.scrollState.moved = true;
				this.scrollState.moveCount++;
				int dlx = (int) (ev.getX() - scrollState.lastX);
				this.scrollState.lastX = ev.getX();
				// Deltas from the down point carry a +10 bias; radX and radY are the absolute
				// cosine and sine of the move direction.
				int dx = (int) (ev.getX() - this.scrollState.downX + 10f);
				int dy = (int) (ev.getY() - this.scrollState.downY + 10f);
				double radX = Math.abs(dx / Math.sqrt(dx * dx + dy * dy));
				double radY = Math.abs(dy / Math.sqrt(dx * dx + dy * dy));

				// A move counts as vertical when |dy| > |dx| and radX <= 0.5, and as horizontal
				// when radY <= 0.886. Example: dx 30 and dy 40 give radX 0.6, so nothing happens;
				// dx 40 and dy 30 give radY 0.6, so the columns scroll.
				if (Math.abs(dy) > Math.abs(dx)) {
					boolean esitted = radX <= 0.5D;
					if (esitted) {
						// Pulling needs the gesture to have started at the top and to have moved
						// more than 5 px from its start.
						if ((pullEnabled)
								&& (listState.lastTouchY != -1F)
								&& (getFirstVisiblePosition() == 0)
								&& (Math.abs(listState.scrollFactor - ev.getY()) > 5F)) {
							float f2 = ev.getY();
							float f1 = f2 - listState.lastTouchY;
							float f = listState.selectedPosition;
							// Downward moves are damped, so 17 px of finger travel moves the
							// header 10 px; the margin never goes below minus the header height.
							if (f1 > 0F) {
								f1 /= 1.7F;
							}
							listState.lastTouchY = f2;
							int i1 = Math.max(Math.round(f1 + f), -pullHeader.getHeight());
							if ((i1 != listState.selectedPosition)
									&& (refreshState != MarketRefreshState.REFRESHING)) {
								setPullOffset(i1);
								// Crossing zero switches between PULL_TO_REFRESH and
								// RELEASE_TO_REFRESH and flips the arrow.
								if ((refreshState == MarketRefreshState.PULL_TO_REFRESH)
										&& (listState.selectedPosition > 0)) {
									setRefreshState(MarketRefreshState.RELEASE_TO_REFRESH);
									this.refreshHeader.flipArrowUp();
								} else if ((refreshState == MarketRefreshState.RELEASE_TO_REFRESH)
										&& (listState.selectedPosition < 0)) {
									setRefreshState(MarketRefreshState.PULL_TO_REFRESH);
									this.refreshHeader.flipArrowDown();
								}
							}
						}
						super.onTouchEvent(ev);
					}
				} else if (radY <= 0.886D) {
					// Uses the change since the last move event, so dragging right scrolls the
					// columns back toward the start.
					scrollHorizontally(-dlx);
				}

				// MOVE returns false after its own handling; only steep vertical moves reach
				// ListView, above.
				return false;
			}

			case MotionEvent.ACTION_UP: {
				// Sets the static JTradeActivity.screenTouched flag on any release.
				if (!JTradeActivity.screenTouched) {
					JTradeActivity.screenTouched = true;
				}
				int i1 = Math.abs((int) ((int) ev.getX() - this.scrollState.downX));
				// A quick flick needs 2 to 7 move events, at least 20 px of horizontal travel, and
				// no fling already started.
				if ((this.scrollState.moveCount >= 2) && (this.scrollState.moveCount < 8)
						&& (i1 >= 20) && (scrollState.moved)
						&& (!scrollState.swiped)) {
					float f1 = ev.getX() - this.scrollState.downX;
					float f2 = ev.getY() - this.scrollState.downY;
					bool = Math.abs(f2 / Math.sqrt(f1 * f1 + f2 * f2)) <= 0.886D;
					// A quick horizontal fling scrolls the columns smoothly
					if (bool && (columnLayoutEnabled) && (this.scrollContainer != null)) {
						this.scrollState.swiped = true;
						int deltaX = (int) (ev.getX() - this.scrollState.downX);
						boolean toLeft = deltaX < 0;
						int totalWidth = this.scrollState.totalWidth;
						int scrollX = this.scrollContainer.getScrollX();
						int distance = Math.abs(deltaX);
						// Fling distance factor by finger travel: under 60 px 0.4, under 150 px
						// 0.5, under 300 px 0.6, else 0.7. Example: a 100 px left flick with
						// scrollX 170 and firstColumnWidth 300 targets (170 + 300) x 0.5 = 235; a
						// right flick targets totalWidth x d.
						double d = 0.7d;
						if ((distance > 0) && (distance < 60))
							d = 0.4D;
						else if ((distance >= 60) && (distance < 150))
							d = 0.5D;
						else if ((distance >= 150) && (distance < 300)) {
							d = 0.6D;
						}

						double target;
						if (toLeft)
							target = scrollX + this.scrollState.firstColumnWidth;
						else {
							target = totalWidth;
						}
						target *= d;
						
						// The scroll runs on the executor, and this UP is not given to ListView.
						MarketSmoothScrollTask scrollTask = new MarketSmoothScrollTask(this, (int) target, toLeft);
						executor.execute(scrollTask);
						return false;
					}
				}
				// A steep vertical release (|cos| <= 0.5) ends a pull: PULL_TO_REFRESH hides the
				// header, and RELEASE_TO_REFRESH starts refreshing and animates to the loading
				// position.
				if (this.scrollState.moved) {
					float f1 = ev.getX() - this.scrollState.downX;
					float f2 = ev.getY() - this.scrollState.downY;
					bool = Math.abs(f1 / Math.sqrt(f1 * f1 + f2 * f2)) <= 0.5D;
					if (bool) {
						if ((pullEnabled)
								&& (listState.lastTouchY != -1F)
								&& ((refreshState == MarketRefreshState.RELEASE_TO_REFRESH) 
										|| (this.getFirstVisiblePosition() == 0))) {
							switch (refreshState) {
							case PULL_TO_REFRESH:
								handlePullRelease();
								break;
							case RELEASE_TO_REFRESH:
								setRefreshState(MarketRefreshState.REFRESHING);
								animateHeaderReset();
								break;
							default:
								break;
							}
						}
						return super.onTouchEvent(ev);
					}
				}
				// A horizontal drag of 20 px or more snaps and is kept from ListView so it is not
				// taken as a click; shorter touches snap and then reach ListView as taps.
				if ((this.scrollState.moved) && (i1 >= 20)) {
					syncHeaderScroll();
					return false;
				}
				syncHeaderScroll();
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: {
				return false;
			}

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MarketListView", "onTouchEvent()方法出现异常，原因是："+e.toString(), e);
			return false;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Turns load-more off and removes the footer; onScroll then never adds it again.
	 */
	public final void disableLoadMore() {
		loadMoreEnabled = false;
		removeFooter();
	}

	/**
	 * A new adapter starts below the header, snaps the columns, and resets selectedIndex and the
	 * header's sort column to -1.
	 */
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(1);
		syncHeaderScroll();
		this.scrollState.selectedIndex = -1;
		if (this.headerProvider != null)
			this.headerProvider.setSortColumn(-1);
	}

	public final void setChangeListener(MarketItemSelectListener listener) {
		this.changeListener = listener;
	}

	/**
	 * Wraps this list in a new vertical LinearLayout at the same index of its parent: the column
	 * header's container on top, then a FrameLayout holding the list. This needs a ViewGroup
	 * parent; a failure is logged and the column settings are still applied.
	 */
	public final void setColumnLayout(MarketColumnHeader columnHeader) {
		if (columnHeader != null) {
			try {
				Context context = getContext();
				ViewGroup parent = (ViewGroup) getParent();
				int i1 = parent.indexOfChild(this);
				parent.removeView(this);

				LinearLayout container = new LinearLayout(context);
				container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// 1 is LinearLayout.VERTICAL.
				container.setOrientation(1);

				LinearLayout headerContainer = new LinearLayout(context);
				headerContainer.addView(columnHeader.getHeaderContainer(),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				FrameLayout frameLayout = new FrameLayout(context);
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				frameLayout.addView(this);
				container.addView(headerContainer);
				container.addView(frameLayout);
				parent.addView(container, i1);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("MarketListView", "重新布局ListView出现异常。", e);
			}
			columnHeader.setBackground(this.selectedBackground);
			this.scrollContainer = columnHeader.getColumnContainer();
			this.columnWidth = columnHeader.getColumnWidth();
			// Width left for the scrolling columns. Example: a screen of 720 and a header total
			// width of 210 give 510, so visibleColumns = round(510 / 85) = 6.
			int i1 = screenWidth - columnHeader.getTotalWidth();
			visibleColumns = Math.round((float) i1 / columnWidth);
			scrollState.firstColumnWidth = i1;
			// Counts all header columns, visible or not, unlike the lazy count in onTouchEvent.
			scrollState.totalWidth = (columnWidth * scrollContainer.getChildCount());
			firstLabel = columnHeader.getLeftLabel();
			secondLabel = columnHeader.getRightLabel();
			columnLayoutEnabled = true;
			columnMode = true;
			headerProvider = columnHeader;
			
			Log.i("MarketListView", "setDefaultColumnLayout()");
			Log.i("MarketListView", "屏幕宽度：" + screenWidth);
			Log.i("MarketListView", "屏幕高度："
					+ getContext().getResources().getDisplayMetrics().heightPixels);
			Log.i("MarketListView", "首列宽度：" + columnHeader.getTotalWidth());
			Log.i("MarketListView", "每列宽度：" + columnWidth);
			Log.i("MarketListView",
					"表头列数：" + scrollContainer.getChildCount());
			Log.i("MarketListView", "可见宽度：" + visibleColumns);
			Log.i("MarketListView", "横向长度：" + scrollState.totalWidth);
		}
	}

	/**
	 * Only stores the caller's listener; the wrappers registered in init receive the events.
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

}
