/*
 * Backs the search-result list. Row count and row data come from SearchActivity.resultItems, while
 * record state comes from appState.searchResults at the same index, so both must stay
 * index-aligned. getView reuses rows through a ResultViewHolder, fills name and code from the
 * row's map, and appends a bracketed suffix built from the record's recordId. It then shows either
 * the add or the delete button, depending on whether the record is already stored.
 */
package com.lorsaren.bacai;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.Map;

final class SearchResultAdapter extends BaseAdapter {
   final SearchActivity activity;

   SearchResultAdapter(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      // A null list counts as empty, so no rows show before results arrive.
      return this.activity.resultItems == null?0:this.activity.resultItems.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.activity.resultItems == null?null:this.activity.resultItems.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ResultViewHolder holder;
      View view;
      // A new row is inflated and its child views cached in a holder kept as the view's tag; a
      // recycled row gets its holder back from that tag.
      if(convertView == null) {
         ResultViewHolder newHolder = new ResultViewHolder(this.activity);
         view = this.activity.inflater.inflate(R.layout.search_result_item, (ViewGroup)null);
         newHolder.nameView = (TextView)view.findViewById(R.id.stock_name);
         newHolder.codeView = (TextView)view.findViewById(R.id.stock_code);
         newHolder.deleteButton = (Button)view.findViewById(R.id.del_zx_btn);
         newHolder.addButton = (Button)view.findViewById(R.id.add_zx_btn);
         view.setTag(newHolder);
         holder = newHolder;
      } else {
         holder = (ResultViewHolder)convertView.getTag();
         view = convertView;
      }

      Button deleteButton = holder.deleteButton;
      Button addButton = holder.addButton;
      // Listeners are replaced on every bind, because a recycled row may now stand for a different
      // position.
      holder.addButton.setOnClickListener(new AddStockClickListener(this, position, deleteButton, addButton));
      holder.deleteButton.setOnClickListener(new DeleteStockClickListener(this, position, deleteButton, addButton));
      Map item = (Map)this.activity.resultItems.get(position);
      String name = (String)item.get("name");
      String code = (String)item.get("code");
      String suffix = "";

      try {
         // Any exception here, such as a null searchResults or an index past its end, leaves the
         // suffix empty.
         suffix = TextUtils2.padTwoDigits(this.activity.appState.searchResults[position].recordId);
      } catch (Exception e) {
         // no suffix when the record cannot be read
      } finally {
         // Only a non-empty value is wrapped: a returned "07" becomes "    (07)", with four
         // leading spaces.
         if(!"".equals(suffix)) {
            suffix = "    (" + suffix + ")";
         }

         Log.d("SearchActivity", suffix);
      }

      // An empty name stays empty instead of showing only the suffix.
      if(!"".equals(name)) {
         name = name + suffix;
      }

      holder.nameView.setText(name);
      holder.codeView.setText(code);
      if(this.activity.appState.searchResults != null) {
         if(this.activity.appState.hasRecord(this.activity.appState.searchResults[position])) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
         } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
         }
      }

      return view;
   }
}
