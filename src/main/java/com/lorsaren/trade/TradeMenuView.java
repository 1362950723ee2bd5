/*
 * Shows the trade module's "more" page as a plain three-item list whose taps go to
 * TradeMenuItemClickListener. It holds the product info subPage that listener creates, forwards
 * replies with flag 204 to it as flag 0 and ignores other flags. load() only marks tab 21 as
 * current.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilaria.connect.MainCanvas;
import com.lorsaren.xhdz.R;

/*
 * 交易模块中，更多页面
 */

public final class TradeMenuView extends TradeView {
	// 内容列表
	private ListView listView = null;
	// 子页面
	TradeView subPage = null;

	// 内容列表项目
	private static final String[] menuItems = {"商品信息", "修改密码", "注销"};

	public TradeMenuView(final JTradeActivity parent_1, final MainCanvas data_1)
	{
		super(parent_1, data_1);
		this.init();
	}

	@Override
	protected final void init()
	{
		super.init();
		rootView = inflater.inflate(R.layout.dealer_list, null);
		listView = (ListView) rootView.findViewById(R.id.trade_listview);
		listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, menuItems));
		listView.setOnItemClickListener(new TradeMenuItemClickListener(this));
	}

	// ---- 数据响应请求 ---- //
	@Override
	public final void onResult(Object data, int flag)
	{
		switch (flag)
			{
			case 204:
				{
					// subPage stays null until menu item 0 is first tapped, so replies that arrive
					// earlier are dropped.
					if(subPage != null)
						subPage.onResult(data, 0);
					break;
				}
			default:
				break;
			}
	}

	@Override
	protected final void load() {
		setCurrentTab(21);
	}

	@Override
	public final View getView() {
		return rootView;
	}
}
