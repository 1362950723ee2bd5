/*
 * List adapter for the news title screen that reads rows from the title screen's newsRows, each a
 * HashMap with "time" and "content" entries. It colours each row's text from the matching flag in
 * checkStates. Row views are recycled through a NewsTitleViewHolder kept in the view's tag, so
 * each row's text views are looked up once.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

import java.util.HashMap;

final class NewsListAdapter extends BaseAdapter {
    final JQuoteNewsTitle title;
    private LayoutInflater inflater;

    public NewsListAdapter(JQuoteNewsTitle title, Context context) {
        this.title = title;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.title.newsRows.size();
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(0);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NewsTitleViewHolder holder;
        if (convertView == null) {
            // Only a new row pays for inflating and findViewById; the holder set as its tag is
            // what the else branch reads back on reuse.
            convertView = this.inflater.inflate(R.layout.item_newstitle, (ViewGroup) null);
            holder = new NewsTitleViewHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvtitletime);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvtitlecontent);
            convertView.setTag(holder);
        } else {
            holder = (NewsTitleViewHolder) convertView.getTag();
        }

        holder.timeView.setText((CharSequence) ((HashMap) this.title.newsRows.get(position)).get("time"));
        holder.contentView.setText((CharSequence) ((HashMap) this.title.newsRows.get(position)).get("content"));
        // Rows alternate by parity: position 3 gets the value 14935011 and position 4 gets 0, and
        // so on down the list.
        int background = (position & 1) == 1 ? 14935011 : 0;
        convertView.setBackgroundColor(background);

        // Any failure reading checkStates, such as a flag list shorter than newsRows, is
        // swallowed, and the text keeps whatever colour the recycled view last had.
        try {
            // Read items are shown in grey
            if (((Boolean) this.title.checkStates.get(position)).booleanValue()) {
                holder.contentView.setTextColor(-8355712);
            } else {
                holder.contentView.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            ;
        }

        return convertView;
    }
}
