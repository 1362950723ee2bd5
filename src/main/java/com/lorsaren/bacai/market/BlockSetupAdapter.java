/*
 * Feeds the block title setup list with one row per entry of setup.config, in the order given by
 * setup.currentOrder. Each row's check box and buttons take the row's code as their view id. The
 * shared BlockCheckListener and the per-row up/down listeners read that id to know which code to
 * act on. A row shows checked when its code is in setup.enabledCodes.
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

final class BlockSetupAdapter extends BaseAdapter {
   final JQuoteTaxisTitleSetUp setup;
   /**
    * One BlockCheckListener is shared by every row's check box; it tells rows apart only by view
    * id.
    */
   View.OnClickListener clickListener;
   private LayoutInflater inflater;

   public BlockSetupAdapter(JQuoteTaxisTitleSetUp setup, Context context) {
      this.setup = setup;
      BlockCheckListener checkListener = new BlockCheckListener(this);
      this.clickListener = checkListener;
      this.inflater = LayoutInflater.from(context);
   }

   public final int getCount() {
      return this.setup.config.length;
   }

   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      BlockRowHolder holder;
      if(convertView == null) {
         // A new view is inflated with no parent and gets a fresh holder in its tag. A recycled
         // view reuses the holder stored there.
         convertView = this.inflater.inflate(R.layout.item_blocksetup, (ViewGroup)null);
         holder = new BlockRowHolder(this, (byte)0);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbsetupblock);
         holder.upButton = (Button)convertView.findViewById(R.id.set_up);
         holder.downButton = (Button)convertView.findViewById(R.id.set_down);
         convertView.setTag(holder);
      } else {
         holder = (BlockRowHolder)convertView.getTag();
      }

      // The position indexes currentOrder and the resulting code indexes config, so the label
      // follows the code. For example, currentOrder [2,0,1] puts config[2] in row 0.
      byte code = this.setup.currentOrder[position];
      holder.upButton.setId(code);
      holder.downButton.setId(code);
      holder.checkBox.setId(code);
      holder.checkBox.setText(this.setup.config[code]);
      int enabledCount = this.setup.enabledCodes.length;
      // Cleared first because a recycled row still carries the checked state of the code it showed
      // before.
      holder.checkBox.setChecked(false);

      for(int index = 0; index < enabledCount; ++index) {
         if(code == this.setup.enabledCodes[index]) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(true);
            break;
         }
      }

      holder.checkBox.setFocusable(false);
      holder.checkBox.setOnClickListener(this.clickListener);
      holder.upButton.setOnClickListener(new BlockUpClickListener(this));
      holder.downButton.setOnClickListener(new BlockDownClickListener(this));
      return convertView;
   }
}
