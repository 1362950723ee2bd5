/*
 * Shows one news category as a list inside a pull-to-refresh view that belongs to
 * NewsPagerActivity. Pulling the header reloads, and pulling the footer marks the next header
 * refresh as a load-more; each path then posts a finish or start task after one second. setData
 * swaps in a new BarGroup and asks the adapter to refresh.
 */
package com.elsalix.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.stock.protocol.BarGroup;
import com.lorsaren.bacai.StatusNotifier;
import com.tool.pulltorefresh.OnFooterRefreshListener;
import com.tool.pulltorefresh.OnHeaderRefreshListener;
import com.tool.pulltorefresh.PullToRefreshView;
import com.lorsaren.xhdz.R;

import java.util.HashMap;

public class NewsFragment extends Fragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener
{
	NewsFragmentAdapter adapter;
	public View rootView;
	public ListView listView;
	public Context context;
	public BarGroup data;
	public HashMap extras;
	PullToRefreshView refreshView;
	int itemCounts[];
	private int count;
	private boolean more;

	/**
	 * The context must be a NewsPagerActivity, because onHeaderRefresh casts it in order to call
	 * requestData.
	 */
	public NewsFragment(Context ctx, BarGroup param)
	{
		data = null;
		adapter = new NewsFragmentAdapter(this);
		extras = new HashMap();
		count = 0;
		context = ctx;
		data = param;
		// param must be non-null with its items set, since their count sizes itemCounts.
		setItemCount(param.items.length);
		
	}

	public final HashMap getExtras()
	{
		return extras;
	}

	public final void setItemCount(int i)
	{
		itemCounts = new int[i];
		count = i;
	}

	public final void setData(BarGroup pricegroup)
	{
		data = pricegroup;
		adapter.refreshData();
	}

	@Override
	public final void onHeaderRefresh()
	{
		// After a footer pull, message 352 is sent instead. NewsPagerHandler turns it into a
		// request at the current pageOffset rather than from offset 0.
		if (more)
			StatusNotifier.sendMessage(352);
		else
			((NewsPagerActivity) context).requestData();
		more = false;
		refreshView.postDelayed(new NewsLoadFinishTask(this), 1000L);
	}

	@Override
	public final void onFooterRefresh()
	{
		more = true;
		refreshView.postDelayed(new NewsLoadStartTask(this), 1000L);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle)
	{
		super.onCreateView(layoutinflater, viewgroup, bundle);
		rootView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
		listView = (ListView) rootView.findViewById(R.id.news_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener2(this));
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener((OnHeaderRefreshListener) this);
		refreshView.setOnFooterRefreshListener((OnFooterRefreshListener) this);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
