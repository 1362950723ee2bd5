/*
 * Shows a list of price warnings, each a HashMap holding string values under warn_name,
 * warn_new_price, warn_max_price, warn_min_price and warn_id. A single selected position, changed
 * through the selection methods, makes that row swap its number layout for its edit layout. The
 * condition line is built as HTML, and which of two colors marks the upper or lower limit depends
 * on AppConfig.settings.dataStore.hongzhangEnabled. Each row's delete and edit buttons get
 * listeners bound to that row's map.
 */
package com.elsalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public final class WarnAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * -1 means no row is selected, and hasSelection tests against exactly this value.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context context;

	public WarnAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context=context;
	}

	/**
	 * notifyDataSetChanged makes the list rebind its rows so the edit layout disappears at once.
	 */
	public final void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * No range check: a position that matches no row shows every number layout, yet hasSelection
	 * still returns true.
	 */
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public final boolean hasSelection(){
		return selectedPosition != -1;
	}
	
	public final int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) {
		// A null entry skips the text block below, so a recycled row keeps the stock and condition
		// text of its previous item.
		HashMap stockInfo = (HashMap) items.get(i);
		WarnViewHolder viewHolder;
		if (view == null) {
			viewHolder = new WarnViewHolder(this);
			view = inflater.inflate(R.layout.list_item_stock_warn, null);
			viewHolder.backLayout = (LinearLayout) view.findViewById(R.id.warnListBackLayout);
			viewHolder.warnNo = (TextView) view.findViewById(R.id.tvWarnNo);
			viewHolder.stockInfo = (TextView) view.findViewById(R.id.tvWarnStockInfo);
			viewHolder.condition = (TextView) view.findViewById(R.id.tvWarnStockCondition);
			viewHolder.editButton = (ImageView) view.findViewById(R.id.ivWarnEdit);
			viewHolder.deleteButton = (ImageView) view.findViewById(R.id.ivWarnDelete);
			viewHolder.noLayout = (LinearLayout) view.findViewById(R.id.layoutWarnNo);
			viewHolder.editLayout = (RelativeLayout) view.findViewById(R.id.layoutEditWarn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (WarnViewHolder) view.getTag();
		}
		
		//设置背景色
		if (i % 2 == 0) {
			// Rows alternate between two opaque background colors by position parity: 0, 2, 4 get
			// the first and 1, 3, 5 the second.
			viewHolder.backLayout.setBackgroundColor(0xFF1D2228);
		} else {
			viewHolder.backLayout.setBackgroundColor(0xFF101318);
		}
		
		//设置序号布局和编辑布局的显示和隐藏
		if (i == selectedPosition) {
			// Only the row equal to selectedPosition shows the edit layout; every other row
			// reverts to its number layout, which matters for recycled views.
			viewHolder.noLayout.setVisibility(View.GONE);
			viewHolder.editLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.noLayout.setVisibility(View.VISIBLE);
			viewHolder.editLayout.setVisibility(View.GONE);
		}
		
		//设置提醒序号
		viewHolder.warnNo.setText(context.getString(R.string.pop_warning)+(i+1));
		
		//设置股票信息
		if(stockInfo!=null){
			String upValue=(String)stockInfo.get("warn_max_price");
			String downValue=(String)stockInfo.get("warn_min_price");
			String newValue=(String)stockInfo.get("warn_new_price");
			viewHolder.stockInfo.setText((String)stockInfo.get("warn_name")+" "+newValue+"元");

			StringBuilder conditionBuilder = new StringBuilder();
			// A limit with more than three decimals is rounded half-up to three places and then
			// goes through float, e.g. "12.34567" becomes 12.346 and then "12.346".
			if(!TextUtils2.hasAtMostThreeDecimals(upValue)){
				float flt = new BigDecimal(upValue).setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
				upValue=flt+"";
			}
			if(!TextUtils2.hasAtMostThreeDecimals(downValue)){
				float flt = new BigDecimal(downValue).setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
				downValue=flt+"";
			}
			// When enabled, the upper limit uses #EC4C48 and the lower uses #30C445; otherwise the
			// two colors are swapped.
			if(AppConfig.settings.dataStore.hongzhangEnabled){
				// An empty or "0" limit is left out, so a warning with only an upper bound shows
				// just that one segment.
				if(!upValue.equals("")&&!upValue.equals("0")){
					conditionBuilder.append("<font color=#EC4C48>"+context.getString(R.string.warn_up)+upValue+"元</font>");
				}
				
				if(!downValue.equals("")&&!downValue.equals("0")){
					conditionBuilder.append("<font color=#30C445>"+context.getString(R.string.warn_down)+downValue+"元</font>");
				}
			}else{
				if(!upValue.equals("")&&!upValue.equals("0")){
					conditionBuilder.append("<font color=#30C445>"+context.getString(R.string.warn_up)+upValue+"元</font>");
				}
				
				if(!downValue.equals("")&&!downValue.equals("0")){
					conditionBuilder.append("<font color=#EC4C48>"+context.getString(R.string.warn_down)+downValue+"元</font>");
				}
			}
			// A gray warn_gujia label precedes the limit segments, and Html.fromHtml turns the
			// font tags into colored spans.
			viewHolder.condition.setText(Html.fromHtml("<font color=#9C9C9C>"+context.getString(R.string.warn_gujia)+"</font>"+ conditionBuilder.toString()));
		}
		
		//添加删除及编辑监听
		viewHolder.deleteButton.setOnClickListener(new WarnDeleteListener(this,stockInfo));
		viewHolder.editButton.setOnClickListener(new WarnEditListener(this,stockInfo));
		return view;
	}
}
