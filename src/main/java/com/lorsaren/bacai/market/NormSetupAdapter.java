/*
 * Gives one row for each entry of klineSetup.itemNames: a check box and up and down buttons. Each
 * row's three views take the item's id, so the shared listeners can tell from view.getId() which
 * item was touched. Rows are recycled through a view holder kept in the view's tag.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.xhdz.R;

final class NormSetupAdapter extends BaseAdapter {
   final JQuoteKLineNormSetup klineSetup;
   View.OnClickListener clickListener;
   private LayoutInflater inflater;

   public NormSetupAdapter(JQuoteKLineNormSetup klineSetup, Context context) {
      this.klineSetup = klineSetup;
      this.clickListener = new NormCheckClickListener(this);
      this.inflater = LayoutInflater.from(context);
   }

   public final int getCount() {
      // itemIds must be at least as long as itemNames, because getView indexes it by the same
      // position.
      return this.klineSetup.itemNames.length;
   }

   public final Object getItem(int position) {
      // Rows read the klineSetup arrays directly, so there is no item object to return.
      return null;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      NormSetupViewHolder holder;
      if(convertView == null) {
         // A recycled view keeps the holder it was given here, so the three view lookups run only
         // once per row view.
         convertView = this.inflater.inflate(R.layout.item_blocksetup, (ViewGroup) null);
         holder = new NormSetupViewHolder(this, (byte)0);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbsetupblock);
         holder.leftButton = (Button)convertView.findViewById(R.id.set_up);
         holder.rightButton = (Button)convertView.findViewById(R.id.set_down);
         convertView.setTag(holder);
      } else {
         holder = (NormSetupViewHolder)convertView.getTag();
      }

      int id = this.klineSetup.itemIds[position];
      holder.leftButton.setId(id);
      holder.rightButton.setId(id);
      holder.checkBox.setId(id);
      holder.checkBox.setText(this.klineSetup.itemNames[position]);
      int selectedCount = this.klineSetup.selectedIds.length;
      // The box is unchecked before the search because a recycled row may still be checked. With
      // itemIds[2] = 7 and selectedIds {3, 7}, row 2 is checked.
      holder.checkBox.setChecked(false);

      for(int index = 0; index < selectedCount; ++index) {
         if(id == this.klineSetup.selectedIds[index]) {
            holder.checkBox.setChecked(true);
            break;
         }
      }

      // A non-focusable check box leaves focus with the list row.
      holder.checkBox.setFocusable(false);
      holder.checkBox.setOnClickListener(this.clickListener);
      // New up and down listeners are made on each bind, while the check box listener is shared by
      // all rows.
      holder.leftButton.setOnClickListener(new NormMoveUpClickListener(this));
      holder.rightButton.setOnClickListener(new NormMoveDownClickListener(this));
      return convertView;
   }
}
