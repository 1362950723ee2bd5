/*
 * Keeps a news row's time and content text views so NewsListAdapter can reuse them when rows are
 * recycled.
 */
package com.lorsaren.bacai.market;

import android.widget.TextView;

final class NewsTitleViewHolder {
    final NewsListAdapter adapter;
    TextView timeView;
    TextView contentView;

    NewsTitleViewHolder(NewsListAdapter adapter) {
        this.adapter = adapter;
    }
}
