/*
 * ScrollView with the same pull-to-refresh header logic, measured in raw screen Y, with the header
 * put at the top of the content child on the first touch. Interception is refused for drags whose
 * path so far is more horizontal than vertical, so children keep those. While the header is being
 * stretched, onTouchEvent returns false without calling ScrollView, so the content does not scroll
 * under the finger. All other events go to ScrollView.
 */
package com.gz.scrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

/**
 * 
* 类说明  上拉下拉
 */
public class CustomScrollView2 extends android.widget.ScrollView {

    protected CustomScrollView2(){
    	super((Context)null);
    }

	private ViewGroup contentGroup;
	private LinearLayout headerView;
	private TextView tipsTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView lastUpdatedTextView;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private boolean rotateBack;
	private boolean pullEnabled;
	private boolean refreshPending;
	private int headerHeight;
	private int startY;
	/**
	 * Same states as the header logic: 0 release, 1 pull, 2 refreshing, 3 idle; 2 and 4 block
	 * pulling.
	 */
	private int state;
	private boolean pulling;
	private Context context;
	private ScrollableMarker refreshListener;
	/**
	 * Path lengths summed from absolute steps since DOWN, plus the last point.
	 */
	private float totalDx,totalDy,lastX,lastY;
	
	/**
	 * 更新状态
	 */
	private void updateHeaderState() {
		// Same mapping of state to header views as in CustomScrollView.
		switch (state) {
		case 0:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			tipsTextView.setText(context.getResources().getString(
					R.string.release_to_refresh));
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(ImageView.VISIBLE);
			if (rotateBack) {
				rotateBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipDownAnimation);
			}
			tipsTextView.setText(context.getResources().getString(
					R.string.pull_to_refresh));
			break;
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(context.getResources().getString(
					R.string.refreshing));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			headerView.setPadding(0, -1*headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);
			tipsTextView.setText(context.getResources().getString(
					R.string.pull_to_refresh));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			pulling = false;
			break;
		}
	}
	
	/**
	 * 拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each DOWN starts a new measurement.
			totalDx=totalDy=0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();

			// 计算手指划过的距离
			totalDx += Math.abs(currentX - lastX);
			totalDy += Math.abs(currentY - lastY);
			lastX = currentX;
			lastY = currentY;

			// 判定滑动路线，如果偏向x轴的话，不拦截
			if (totalDx > totalDy) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// 其它不做处理
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The header is inserted at index 0 of the content child on the first touch, once that
		// child exists.
		if (contentGroup == null) {
			contentGroup = (ViewGroup) getChildAt(0);
			if (contentGroup != null) {
				contentGroup.addView(headerView,0);
			}
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() == 0 && !pulling&& pullEnabled) {
				// Raw screen Y is used, so the distance doesn't depend on where the view itself
				// has moved.
				startY = (int) event.getRawY();
				pulling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing short of the threshold collapses the header. Releasing past it enters
			// refreshing.
			if (state == 1) {
				state = 3;
				updateHeaderState();
			}
			if (state == 0) {
				state = 2;
				updateHeaderState();
			}
			pulling = false;
			// refreshPending is set when a pull starts and cleared on every release.
			refreshPending = false;
			rotateBack = false;
			break;

		case MotionEvent.ACTION_MOVE:

			int rawY = (int) event.getRawY();
			if (!pulling && getScrollY() == 0&& pullEnabled) {
				pulling = true;
				startY = rawY;
			}
			
				
			// Moving up resets the start point. At the top the pull stays armed; elsewhere it
			// ends.
			if ((rawY - startY) < 0 && getScrollY() == 0) {
				startY = rawY;
				pulling = true;
			}else if ((rawY - startY) < 0 && getScrollY() != 0) {
					startY = rawY;
					pulling = false;
			}
			
			// The checks run in order, so going from 3 to 0 takes two moves. With headerHeight
			// 100: distance 150 gives 1, then 200 gives 0.
			if (state != 2 && state != 4 && pulling) {
				if (state == 0) {
					if ((rawY - startY) > 70 && (rawY - startY) / 2 < headerHeight) {
						state = 1;
						updateHeaderState();
					} else if ((rawY - startY) <= 0) {
						state = 3;
						updateHeaderState();
					}
				}
				if (state == 1) {
					if ((rawY - startY) / 2 >= headerHeight) {
						state = 0;
						rotateBack = true;
						updateHeaderState();
					} else if ((rawY - startY) <= 0) {
						state = 3;
						updateHeaderState();
					}

				}
				if (state == 3 && (rawY - startY) > 70) {
					state = 1;
					updateHeaderState();
					refreshPending = true;
				}
				// Padding is distance/2 − headerHeight. Returning here skips ScrollView, so only
				// the header moves.
				if (state == 0) {
					headerView.setPadding(0, (rawY-startY)/2 - headerHeight, 0, 0);
					headerView.invalidate();
					return false;
				} else if (state == 1) {
					headerView.setPadding(0, -1 * headerHeight + (rawY-startY)/2,0, 0);
					headerView.invalidate();
					return false;
				}

			}
			break;
		}
		// Every other case, including pulls in states 2 and 4, is handled by ScrollView.
		return super.onTouchEvent(event);
	}

}
