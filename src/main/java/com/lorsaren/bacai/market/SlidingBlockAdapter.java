/*
 * Feeds the sliding block setup list with one row per entry of setup.blockNames, in array order.
 * Each row's check box and up/down buttons take blockIds[position] as their view id. The shared
 * SlidingBlockCheckListener and the per-row move listeners read that id to know which block they
 * act on. A row shows checked when its id is in setup.selectedIds.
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

final class SlidingBlockAdapter extends BaseAdapter {
   final SlidingBlockSetUp setup;
   /**
    * One SlidingBlockCheckListener is shared by every row's check box; rows are told apart only by
    * view id.
    */
   View.OnClickListener clickListener;
   private LayoutInflater inflater;

   public SlidingBlockAdapter(SlidingBlockSetUp setup, Context context) {
      this.setup = setup;
      SlidingBlockCheckListener checkListener = new SlidingBlockCheckListener(this);
      this.clickListener = checkListener;
      this.inflater = LayoutInflater.from(context);
   }

   public final int getCount() {
      return this.setup.blockNames.length;
   }

   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      SlidingBlockRowHolder holder;
      if(convertView == null) {
         // Reuses the item_blocksetup layout. A new view gets a fresh holder in its tag, and a
         // recycled view reuses the holder stored there.
         convertView = this.inflater.inflate(R.layout.item_blocksetup, (ViewGroup) null);
         holder = new SlidingBlockRowHolder(this, (byte)0);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbsetupblock);
         holder.upButton = (Button)convertView.findViewById(R.id.set_up);
         holder.downButton = (Button)convertView.findViewById(R.id.set_down);
         convertView.setTag(holder);
      } else {
         holder = (SlidingBlockRowHolder)convertView.getTag();
      }

      // Unlike the block title adapter, both the id and the label are read by position, so
      // blockIds and blockNames must stay aligned entry for entry.
      int id = this.setup.blockIds[position];
      holder.upButton.setId(id);
      holder.downButton.setId(id);
      holder.checkBox.setId(id);
      holder.checkBox.setText(this.setup.blockNames[position]);
      int selectedCount = this.setup.selectedIds.length;
      // Cleared first because a recycled row still carries the checked state of the block it
      // showed before.
      holder.checkBox.setChecked(false);

      // A linear search over selectedIds; an empty array leaves every row unchecked.
      for(int index = 0; index < selectedCount; ++index) {
         if(id == this.setup.selectedIds[index]) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(true);
            break;
         }
      }

      holder.checkBox.setFocusable(false);
      holder.checkBox.setOnClickListener(this.clickListener);
      holder.upButton.setOnClickListener(new SlidingBlockUpClickListener(this));
      holder.downButton.setOnClickListener(new SlidingBlockDownClickListener(this));
      return convertView;
   }
}
