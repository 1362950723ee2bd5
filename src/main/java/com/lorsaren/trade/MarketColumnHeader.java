/*
 * Builds the header bar of a market table and a matching row template. The constructor splits the
 * given array: the first entry is the title for a fixed-width name column, and the rest are column
 * labels. buildViews then creates the title, the column label strip and two corner labels. It also
 * computes columnWidth so the columns fill the screen width left after the name column. createView
 * reuses that width to build an empty data row whose cells have fixed ids. The remaining members
 * only store or return these views and values.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public final class MarketColumnHeader
{
    private int columnWidth = 85;
    private int nameWidth = 85;
    private int columnCount = 0;
    private float textSize = 18.0F;
    private String[] columns = null;
    private LinearLayout columnContainer = null;
    private float density = 1.0F;
    private LinearLayout headerContainer = null;
    private Drawable background = null;
    private TextView[] columnViews = null;

    private TextView leftLabel = null;
    private String title = null;
    private TextView rightLabel = null;
    private int sortColumn = -1;
    private TextView titleView = null;

    /**
     * Needs a non-empty array, because columns[0] throws on an empty one; a single-entry array
     * gives zero columns.
     */
    public MarketColumnHeader(Context context, String[] columns)
    {
        this.title = columns[0];
        int length = columns.length;
        String[] cols = new String[length - 1];
        for (int i = 1; i < length; i++)
            cols[i - 1] = columns[i];

        this.columns = cols;
        this.density = context.getResources().getDisplayMetrics().density;
        // The name column is 85 dp, converted to pixels; for example, density 2 gives 170 px.
        this.nameWidth = (int)(85F * this.density);
        buildViews(context);
    }

    private void buildViews(Context context)
    {
        // A null title leaves every view null and keeps columnWidth at 85 and columnCount at 0.
        if (this.title == null || this.columns == null)
            return;

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(this.title);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(16F);
        titleView.setPadding(0, 15, 0, 15);
        headerContainer = new LinearLayout(context);
        headerContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        headerContainer.addView(titleView, new android.view.ViewGroup.LayoutParams((int)(85F * density), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer.setBackgroundColor(context.getResources().getColor(R.color.kx_zs_bg));
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        columnContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT, so the column strip starts at the left edge
        // of the area right of the name column.
        layout.addRule(9);
        rl.addView(columnContainer, layout);
        headerContainer.addView(rl);
        leftLabel = new TextView(context);
        leftLabel.setId(100);
        leftLabel.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams leftLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rules 9 and 10 pin leftLabel to the top-left corner, over the column strip; rules 11 and
        // 10 below pin rightLabel to the top-right corner.
        leftLayout.addRule(9);
        leftLayout.addRule(10);
        rl.addView(leftLabel, leftLayout);
        rightLabel = new TextView(context);
        rightLabel.setId(-100);
        rightLabel.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams rightLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLayout.addRule(11);
        rightLayout.addRule(10);
        rl.addView(rightLabel, rightLayout);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // one is how many whole 85 dp columns fit beside the name column, and two is the pixel
        // remainder. For example, a 1080 px screen at density 2 leaves 910 px, so one = 5 and two
        // = 60.
        float one = (int)((screenWidth - 85F * density) / (85F * density));
        int two = (int)((screenWidth - 85F * density) % (85F * density));
        float width = density * 85F;

        // Spread the width left over after the name column across the columns
        while (two > 0)
        {
            float step = two / one;
            width += step;
            two = (int)(two % one);
            if ((int)step == 0)
                break;
        }

        columnCount = this.columns.length;
        columnWidth = Math.round(width);
        columnViews = new TextView[columnCount];
        for (int i = 0; i < columnCount; i++)
        {
            columnViews[i] = new TextView(context);
            // Each label gets the same computed width, so the labels line up with the cells that
            // createView makes.
            android.view.ViewGroup.LayoutParams columnViewLayout = new android.view.ViewGroup.LayoutParams(columnWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            columnViews[i].setText(columns[i]);
            columnViews[i].setTextColor(Color.GRAY);
            columnViews[i].setTextSize(16F);
            columnViews[i].setSingleLine(true);
            columnViews[i].setLayoutParams(columnViewLayout);
            columnViews[i].setPadding(0, 15, 0, 15);
            columnViews[i].setGravity(Gravity.RIGHT);
            columnContainer.addView(columnViews[i]);
        }

    }

    /**
     * Returns nameWidth, the scaled width of the name column only.
     */
    public final int getTotalWidth()
    {
        return nameWidth;
    }

    /**
     * Returns null when there are no columns. Otherwise it returns a horizontal row: a
     * nameWidth-wide vertical block with two placeholder texts, then a strip of one cell per
     * column.
     */
    public final View createView(Context context)
    {
        if (columns == null)
            return null;

        LinearLayout viewGroup = new LinearLayout(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(layout);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        viewGroup.setPadding(1, 1, 1, 1);
        TextView tvCodeName = new TextView(context);
        TextView tvChange = new TextView(context);
        tvCodeName.setText("--");
        tvCodeName.setTextSize(14F);
        tvCodeName.setTextColor(Color.WHITE);
        // Fixed ids let a row built here have its cells found with findViewById: 1000 is the name,
        // 1001 the change line, and 1002 + i is column i.
        tvCodeName.setId(1000);
        tvCodeName.setGravity(Gravity.CENTER);
        tvChange.setText("-");
        tvChange.setTextColor(Color.WHITE);
        tvChange.setTextSize(12F);
        tvChange.setId(1001);
        tvChange.getPaint().setFakeBoldText(true);
        tvChange.setGravity(Gravity.CENTER);
        viewGroup.addView(tvCodeName);
        viewGroup.addView(tvChange);
        int length = columns.length;
        LinearLayout viewGroup2 = new LinearLayout(context);
        // The strip width is columnWidth times columnCount, both set in buildViews, so it matches
        // the header strip above.
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(columnWidth * columnCount, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewGroup2.setLayoutParams(layout2);
        viewGroup2.setGravity(Gravity.CENTER_VERTICAL);

        for (int i = 0; i < length; i++)
        {
            LinearLayout layoutView = new LinearLayout(context);
            layoutView.setGravity(Gravity.CENTER);
            android.view.ViewGroup.LayoutParams layout3 = new android.view.ViewGroup.LayoutParams(columnWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setText("--");
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14F);
            textView.setPadding(0, 10, 3, 10);
            textView.setId(1002 + i);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(layout3);
            layoutView.addView(textView);
            viewGroup2.addView(layoutView);
        }

        LinearLayout finalLayout = new LinearLayout(context);
        finalLayout.setGravity(Gravity.CENTER_VERTICAL);
        finalLayout.setBackgroundColor(0);
        finalLayout.addView(viewGroup);
        finalLayout.addView(viewGroup2);
        return finalLayout;
    }

    /**
     * Stored only; this class reads it back through getBackground and does not apply it to any
     * view.
     */
    public final void setBackground(Drawable background)
    {
        this.background = background;
    }

    /**
     * Stored only; MarketItemClickListener sets it to the index of the clicked row.
     */
    public final void setSortColumn(int sortColumn)
    {
        this.sortColumn = sortColumn;
    }

    public final int getColumnWidth()
    {
        return columnWidth;
    }

    public final LinearLayout getColumnContainer()
    {
        return columnContainer;
    }

    public final LinearLayout getHeaderContainer()
    {
        return headerContainer;
    }

    public final TextView getLeftLabel()
    {
        return leftLabel;
    }

    public final TextView getRightLabel()
    {
        return rightLabel;
    }

    public final int getSortColumn()
    {
        return sortColumn;
    }

    public final Drawable getBackground()
    {
        return background;
    }
}
