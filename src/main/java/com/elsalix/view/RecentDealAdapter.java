/*
 * Fills the first deal column with the nine newest ticks, newest at the top. Row i reads
 * deals[size-1-i], so with 25 deals rows 0..8 show indices 24 down to 16. Each row's price is
 * tinted against the stock's floatG.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.Map;

final class RecentDealAdapter extends BaseAdapter
  {

      final DealDetailActivity activity;
	  private LayoutInflater inflater;
  
	  public RecentDealAdapter(DealDetailActivity dealdetailactivity, Context context)
	  {
		  activity = dealdetailactivity;
	     
	      inflater = LayoutInflater.from(context);
	  }

	  public final int getCount()
	  {
	      // Always nine rows, whatever the size of deals.
	      return (int)9;
	  }

	  public final Object getItem(int i)
	  {
	      return null;
	  }

	  public final long getItemId(int i)
	  {
	      return (long)0;
	  }

	  public final View getView(int i, View view, ViewGroup viewgroup)
	  {
	      android.view.View view1;
	      DealRowHolder dealrowholder;
	      // Inflates a row only when no recycled view is given, and reuses the tagged holder
	      // otherwise.
	      if(view == null) {
	          view1 = inflater.inflate(R.layout.new_stock_qy_item, null);
	      } else {
	          view1 = view;
	      }
	      if(view == null) { //New
	    	  dealrowholder = new DealRowHolder(activity);
	    	  dealrowholder.timeView = (TextView)view1.findViewById(R.id.deal_time);
	    	  dealrowholder.priceView = (TextView)view1.findViewById(R.id.deal_price);
	    	  dealrowholder.amountView= (TextView)view1.findViewById(R.id.deal_amount);
	    	  view1.setTag(dealrowholder);
	      } else {
	          dealrowholder = (DealRowHolder)view1.getTag();
	      }
	      // With fewer than nine deals, rows past the oldest get a negative index. get throws, and
	      // the empty catch leaves those rows unchanged.
	      try {
	          dealrowholder.timeView.setText((String) ((Map)activity.deals.get(activity.deals.size()-1-i)).get("time"));
	          String s3 = TextUtils2.formatSignedDelta(Float.parseFloat((String) ((Map)activity.deals.get(activity.deals.size()-1-i)).get("price")), 
	                  activity.stockData.floatG, activity.stockData.kind);
	          
	          s3 = activity.applyChangeText(dealrowholder.priceView, s3);
	          dealrowholder.priceView.setText(s3);
	          String s4 = (String) ((Map)activity.deals.get(activity.deals.size()-1-i)).get("amount");
	          // Drops the leading sign character for display. The signed string is passed
	          // separately to applyChangeText.
	          dealrowholder.amountView.setText(s4.substring(1));
	          activity.getParent();
			StockDetailPage.applyChangeText(dealrowholder.amountView, (String) ((Map)activity.deals.get(activity.deals.size()-1-i)).get("amount"));
	      } catch(Exception e) {
	          ;
	      }
	      return view1;
	  }
  
  }
