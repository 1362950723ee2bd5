/*
 * Feeds the indicator setup list with one row per entry of setup.names. Each row's check box and
 * up/down buttons take buttonIds[position] as their view id. The shared TaxiSetupCheckListener and
 * the per-row move listeners read that id to find their entry. The checked state comes from
 * enabledFlags[position].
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

final class TaxiSetupListAdapter extends BaseAdapter {
   final JQuoteSelTaxiSetup setup;
   View.OnClickListener clickListener;
   private LayoutInflater inflater;

   public TaxiSetupListAdapter(JQuoteSelTaxiSetup setup, Context context) {
      this.setup = setup;
      TaxiSetupCheckListener checkListener = new TaxiSetupCheckListener(this);
      this.clickListener = checkListener;
      this.inflater = LayoutInflater.from(context);
   }

   public final int getCount() {
      return this.setup.names.length;
   }

   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      TaxiSetupRowHolder holder;
      if(convertView == null) {
         // Uses the item_selsetup layout, in which the check box has the set_delete id.
         convertView = this.inflater.inflate(R.layout.item_selsetup, (ViewGroup)null);
         holder = new TaxiSetupRowHolder(this, (byte)0);
         holder.upButton = (Button)convertView.findViewById(R.id.set_up);
         holder.downButton = (Button)convertView.findViewById(R.id.set_down);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.set_delete);
         // Checked at inflation, but every bind overwrites this from enabledFlags.
         holder.checkBox.setChecked(true);
         convertView.setTag(holder);
      } else {
         holder = (TaxiSetupRowHolder)convertView.getTag();
      }

      // The listeners index by this id while the check state below is read by position, so
      // buttonIds[position] is expected to equal position.
      int id = this.setup.buttonIds[position];
      holder.checkBox.setId(id);
      holder.upButton.setId(id);
      holder.downButton.setId(id);
      holder.checkBox.setText(this.setup.names[position]);
      holder.checkBox.setFocusable(false);
      holder.checkBox.setOnClickListener(this.clickListener);
      holder.upButton.setOnClickListener(new TaxiSetupUpClickListener(this));
      holder.downButton.setOnClickListener(new TaxiSetupDownClickListener(this));
      // This is set after the listener is attached, but setChecked doesn't fire an
      // OnClickListener, so binding a row never changes enabledFlags.
      holder.checkBox.setChecked(this.setup.enabledFlags[position]);
      return convertView;
   }
}
