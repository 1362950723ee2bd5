/*
 * Builds one category page whose root view holds a news list and a detail pane, switching between
 * them through the state field (0 list, 1 detail). The list reads its channel from the shared data
 * pool by index. showPage adds or removes the "more" footer and reloads the adapter, while
 * openItem records the tapped position, shows the body and persists the read mark. closeDetail and
 * reloadPage act only in their matching state and report whether they did anything.
 */
package com.elsalix.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

/**
 * 新闻阅读主界面
 */
public final class NewsItemView {
	/* 根视图 */
	private View itemView = null;
	/* 新闻列表 */
	private ListView listView = null;
	/* 列表页脚 */
	private View footerView = null;
	/* 新闻详情界面 */
	private View contentLayout = null;
	/* 新闻内容 */
	private TextView contentText = null;
	/* 新闻详情标题栏 */
	private TextView titleText = null;
	/* 时间 */
	private TextView timeText = null;
	/* 上下文 */
	private Context context = null;
	/* 当前索引 */
	private int index = 0;
	/* 用于跟主界面进行交互 */
	NewsSubmitListener listener = null;
	/* 当前状态：0-列表，1-详情 */
	private int state = 0;
	/* 当前显示的新闻列表位置 */
	private int position = 0;
	/* 防暴点击 */
	ThrottleTimer clickThrottle = new ThrottleTimer(1500);
	/* 数据源 */
	NewsDataPool dataSource = null;
	/* 列表框Adapter */
	private NewsListAdapter adapter = null;
	/**
	 * 构造函数
	 *
	 * @param context
	 *            -- 上下文
	 * @param dataSource
	 *            -- 数据池
	 * @param index
	 *            -- 栏目在新闻界面的第几屏
	 */
	public NewsItemView(Context context, NewsDataPool dataSource, int index) {
		super();
		this.context = context;
		this.dataSource = dataSource;
		this.index = index;
		this.itemView = LayoutInflater.from(context).inflate(R.layout.news_item,null);
		// 列表
		this.listView = (ListView) this.itemView.findViewById(R.id.news_list);
		// 详情
		this.contentLayout = itemView.findViewById(R.id.news_content_layout);
		this.contentText = (TextView) itemView.findViewById(R.id.news_content);
		this.titleText = (TextView) itemView.findViewById(R.id.news_content_title);
		this.timeText = (TextView) itemView.findViewById(R.id.news_content_time);

		// Row taps go through openItem; the default NewsSubmitter listener can be replaced with
		// setListener.
		this.listView.setOnItemClickListener(new NewsItemClickListener(this));
		this.listener = new NewsSubmitter(this);
	}
	/**
	 * 显示新闻文章内容
	 *
	 * @param item
	 */
	private void showDetail(NewsItem item) {
		// 显示时去掉正文中的固定附加文字
		contentText.setText(item.getContentText().replace(context.getString(R.string.news_asdkcj), "")
				.replace(context.getString(R.string.news_chuanzhen), "")
				.replace(context.getString(R.string.news_dianyou), "").replace(context.getString(R.string.news_wangzhi), ""));
		timeText.setText(item.getDate());
		titleText.setText(item.getPlainTitle());

		// Appends the item's id to the persisted read list for this page's channel, then refreshes
		// the rows so the item is redrawn as read.
		ReadStateStore ss = new ReadStateStore("Info_Read_State", context);
		ss.markItemRead(dataSource.getChannel(index), item);
		item.markRead();
		notifyAdapter();
	}

	/**
	 * 判断列表当前是否有换页页脚
	 *
	 * @return 是否带换页页脚
	 */
	private boolean hasFooter() {
		return this.listView.getFooterViewsCount() > 0;
	}

	/**
	 * 判断当前是否可以继续读新闻
	 *
	 * @return 是否可继续读新闻
	 */
	private boolean canLoadMore() {
		// 最多读取200条新闻
		int count = this.getPage().getItemCount();
		// Offers more only for 10 to 199 items: 9 or 200 give false, 10 and 199 give true.
		return count < 200 && count>=10;
	}
	/**
	 * 通知新闻列表点击事件产生
	 *
	 * @param position
	 * @return 选中的新闻条目
	 */
	public NewsItem openItem(int position) {
		// State and position are stored first; closeDetail relies on state and the article
		// callback uses position to find the item.
		this.state = 1;
		this.position = position;
		this.contentLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		NewsItem newsItem = getPage().getItem(position);
		showDetail(newsItem);
		return newsItem;
	}
	

	/**
	 * 通知主Adapter数据集进行更改
	 *
	 */
	private void notifyAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 移去新闻列表页脚
	 *
	 */
	public void removeFooter() {
		if (hasFooter()) {
			if (footerView != null)
				this.listView.removeFooterView(footerView);
		}
	}

	/**
	 * 显示新闻页，并按需安装页脚
	 *
	 */
	public void showPage(NewsCategory page) {
		/* 在页脚显示按"更多"换页 */
		if (getPage().getItemCount() >= 200 || !canLoadMore())
			// 当前页面已装载200条，无法装载更多
			removeFooter();
		else {
			// Inflates a footer only when none is attached, so repeated refreshes never stack two.
			// Footer decisions use the pool's channel at this index, not the page argument.
			if (canLoadMore() && !hasFooter()) {
				footerView = LayoutInflater.from(this.context).inflate(R.layout.layout_newsfoot, null);
				footerView.setOnClickListener(new FooterClickListener(this));
				listView.addFooterView(footerView);
			}
		}
		/* 新的内容装载进来 */
		if(adapter==null){
			// The adapter is created on the first page and reused afterwards.
			this.adapter=new NewsListAdapter(this);
			listView.setAdapter(adapter);
		}
		/* 更新到指定栏目、列表和条目 */
		ReadStateStore ss = new ReadStateStore("Info_Read_State",this.context);
		// Stored read marks are applied to the new items before the adapter takes them.
		ss.applyReadState(page);
		adapter.replaceItems(page);
		notifyAdapter();
		// 跳到列表末尾前10条
		int last = listView.getCount() - (hasFooter() ? 1 : 0) - 10;
		if (last >= 0)
			this.listView.setSelection(last);
		this.listView.invalidate();
	}

	/**
	 * 读取指定新闻条目的内容
	 *
	 * @param item
	 */
	public void showItem(NewsItem item) {
		showDetail(item);
	}

	/**
	 * 获取列表当前所装载的页面
	 *
	 * @return 新闻页
	 */
	NewsCategory getPage() {
		return dataSource.getChannel(this.index);
	}
	/**
	 * 设置事件监听器
	 *
	 * @param listener
	 */
	public void setListener(NewsSubmitListener listener) {
		this.listener = listener;
	}
	/**
	 * 加载的详情文本
	 *
	 * @param title
	 * @param date
	 * @param text
	 */
	public void showDetailText(String title,String date,String text){
		// Shows text supplied by the caller, stripping the same resource strings as showDetail,
		// but leaves read state and position untouched.
		this.state = 1;
		this.contentLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		contentText.setText(text.replace(context.getString(R.string.news_asdkcj), "").replace(context.getString(R.string.news_chuanzhen), "")
				.replace(context.getString(R.string.news_dianyou), "").replace(context.getString(R.string.news_wangzhi), ""));
		timeText.setText(date);
		titleText.setText(title);
	}
	/**
	 * 获取上下文
	 *
	 * @return 上下文
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * 返回根View
	 * 
	 * @return View
	 */
	public View getItemView() {
		return itemView;
	}
	/**
	 * 获取选中的条目
	 *
	 * @return 位置
	 */
	public int getPosition() {
		return this.position;
	}

	/**
	 * 关闭详情页，恢复列表显示
	 *
	 * @return 是否关闭了详情页
	 */
	public boolean closeDetail() {
		// Returns true only when leaving the detail pane; in list state nothing changes and false
		// is returned.
		boolean result = false;
		switch(state) {
			case 1:
				state = 0;
				listView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				result = true;
				break;
		}
		return result;
	}
	/**
	 * 重新装载本页面中所装载的内容
	 *
	 * @return 是否成功发起重新装载请求
	 */
	public boolean reloadPage(){
		// Clears the channel, its footer and the rows only while the list is showing; in detail
		// state it returns false and changes nothing.
		boolean result = false;
		switch(state) {
			case 0:
				this.getPage().resetAll();
				removeFooter();
				notifyAdapter();
				result = true;
				break;
		}
		return result;
	}
	
}
