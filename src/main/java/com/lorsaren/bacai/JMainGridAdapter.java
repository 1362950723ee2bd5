/*
 * Feeds a grid menu from JMain's static title and icon arrays. The count and items come from
 * menuTitles(), and each cell is an icon stacked over its caption. The owning JMain is kept only
 * to load the caption's text colors, while the stored context builds the views.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public final class JMainGridAdapter extends BaseAdapter {
	private Context context;

	final JMain owner;

	public JMainGridAdapter(JMain main, Context mContext) {
		super();
		owner = main;
		context = mContext;
	}

	@Override
	public final int getCount() {
		// The icon array is indexed by the same position, so menuIcons() must have at least as
		// many entries as menuTitles().
		return JMain.menuTitles().length;
	}

	@Override
	public final Object getItem(int position) {
		return JMain.menuTitles()[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call and convertView is not reused, so each cell is created
		// from scratch.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 设置图片
		ImageView image = new ImageView(context);
		image.setBackgroundDrawable(context.getResources().getDrawable(JMain.menuIcons()[position]));
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lps1.gravity = Gravity.CENTER;
		layout.addView(image, lps1);
		// 设置文字
		TextView text = new TextView(context);
		text.setText(JMain.menuTitles()[position]);
		// The caption color comes from a color state list, so it can change with the cell's state.
		text.setTextColor(owner.getResources().getColorStateList(R.drawable.textviewstyle));
		LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lps2.gravity = Gravity.CENTER;
		layout.addView(text, lps2);
		return layout;
	}
}
