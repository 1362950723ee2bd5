/*
 * List page for one message type of the push-message screen. Messages come from TradeSession's
 * shared messageMap under the type given to newInstance: refreshList copies a cached list into its
 * own ArrayList, or requests the first page when the type has no entry. onMessageEvent rebuilds
 * the list on 872 and refreshes the adapter on 1159. A footer requests the next page after the
 * last message's symbol while fewer messages than the session's total are shown.
 */
package com.elsalix.messagecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsalix.adapter.PushMsgAdapter;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SymbolInfo;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class MsgFragment extends Fragment {
	ArrayList messages;
	TradeSession stockService;
	PushMsgPage activity;
	/**
	 * Reaching exactly 200 shown messages removes an existing footer even if the total is higher.
	 */
	private final int pageSize = 200;
	String msgType = "";
	/**
	 * Set by onPause so an empty cached list is requested again once on the next refresh.
	 */
	private boolean needReload = false;

	// 列表
	private ListView listView;
	// 无数据显示
	private TextView emptyView;

	private PushMsgAdapter adapter;
	// 加载更多
	private View footerView;

	ProgressBar loadMoreProgress;
	TextView loadMoreText;

	/**
	 * Fragments must be built here so the type is in the arguments onCreate reads; otherwise
	 * getArguments returns null.
	 */
	public static MsgFragment newInstance(String type) {
		MsgFragment mf = new MsgFragment();
		Bundle args = new Bundle();
		args.putString("arg", type);
		mf.setArguments(args);
		return mf;
	}

	public MsgFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a PushMsgPage or the cast throws.
		activity = (PushMsgPage) getActivity();
		msgType = getArguments().getString("arg");
		stockService = TradeSession.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_push_msg_list, container,
				false);
		listView = (ListView) view
				.findViewById(R.id.lvPushMsg);
		emptyView = (TextView) view.findViewById(R.id.tvNoticeMsg);

		// The footer is inflated once and attached to the list only while more messages remain.
		footerView = inflater.inflate(R.layout.listfooter_more, null, false);
		// 固定高度
		int footerHeight = (int) getResources().getDimension(
				R.dimen.list_item_height);
		AbsListView.LayoutParams vvp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
		footerView.setLayoutParams(vvp);

		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("查看更多");
		loadMoreText.setTextSize(16);

		footerView.setOnClickListener(new MsgFragmentClickListener(this));

		return view;
	}

	void refreshList() {
		boolean needRequest = false;
		LinkedList queryMsgs = new LinkedList();
		if (messages == null) {
			messages = new ArrayList();
		}
		if (stockService.messageMap != null
				&& stockService.messageMap.containsKey(msgType)) {
			needRequest = false;
		} else {
			needRequest = true;
		}

		// With a cached list, the local copy is replaced only when the cache has grown: 20 cached
		// against 0 shown copies all 20, while an equal or smaller cache keeps the current copy.
		if (!needRequest) {
			queryMsgs = (LinkedList) stockService.messageMap.get(msgType);
			if (queryMsgs.size() > messages.size()) {
				messages.clear();
				messages.addAll(queryMsgs);
			} else if (queryMsgs.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);

				if (needReload) {
					needReload = false;
					requestMessages(msgType);
				}
				return;
			}
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}

		} else {
			// No cache entry yet: the first page is requested and the method returns without
			// building the list.
			if (msgType != null && !msgType.equals("")) {
				requestMessages(msgType);
			}
			return;
		}

		// Example: 20 shown with a total of 57 adds the footer; 57 shown removes it.
		int total = messages.size();
		int count = stockService.getTotalCount(msgType);
		if (total < count
				&& listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		} else if ((total >= count || total == pageSize)
				&& listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}

		if (adapter == null) {

			adapter = new PushMsgAdapter(this.activity, messages);
			listView.setAdapter(adapter);
		} else {

			adapter.notifyDataSetChanged();
		}

		// The item listener is set again on every refresh.
		listView.setOnItemClickListener(new MsgItemClickListener(this));
	}

	// 显示正在加载更多
	void showLoadingMore() {
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreText.setText("正在加载更多...");
	}

	// 从最后一条消息开始请求下一页
	void loadMoreMessages(String typeId) {
		if (typeId != null && !typeId.equals("") && messages != null
				&& !messages.isEmpty()) {
			// The last message's symbol is the cursor for the next page; nothing is requested
			// while the list is empty.
			String lastId = ((SymbolInfo) messages.get(messages.size() - 1)).symbol;
			stockService.requestPage(typeId, lastId, "1", "20");
		}
	}

	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void requestMessages(String typeId) {
		if (typeId != null && !typeId.equals(""))
			stockService.requestPage(typeId, "0", "1", "20");
	}

	public final void onMessageEvent(int what) {
		switch (what) {
		case 872:
			refreshList();
			break;
		case 1159:
			refreshAdapter();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		needReload = true;
	}

	@Override
	public void onResume() {
		// Rebuilds from the cache and refreshes the adapter; FragmentViewPagerAdapter also calls
		// this directly when the page is selected.
		super.onResume();
		refreshList();
		refreshAdapter();
	}

}
