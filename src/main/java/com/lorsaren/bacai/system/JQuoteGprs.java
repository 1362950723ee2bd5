/*
 * Shows traffic and connection statistics kept in AppConfig.settings.gprsStatsStore. These cover
 * bytes and packets sent and received, disconnects, when the history began, and online time for
 * this session and overall. The byte, packet and disconnect counts are shown as "current / total",
 * where total is the history field plus the current one. onCreate looks up the eight text views
 * and then fills them with refreshStats. handleCode repaints them on code 38, the message
 * clearStats sends after zeroing the store.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.stock.protocol.GlobalState;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.welmefen.DosDateTime;
import com.welmefen.TextUtils2;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

/** 流量统计类,用于终端流量,终端在线时间等的显示,查询和清除功能. <br/>
 */
public class JQuoteGprs extends ActivityInterface
{
	/** 跟踪实例 */
	public static JQuoteGprs instance = null;
	// 流量统计信息控件
	/** 发送数据 */
	private TextView sendDataView = null;
	/** 接收数据 */
	private TextView receiveDataView = null;
	/** 发送包 */
	private TextView sendPackageView = null;
	/** 接收包 */
	private TextView receivePackageView = null;
	/** 历史起始时间 */
	private TextView historyStartView = null;
	/** 当前在线 */
	private TextView currentOnlineView = null;
	/** 这里本机在线（历史统计） */
	private TextView historyOnlineView = null;
	/** 掉线数（线/总） */
	private TextView droppedLineView = null;

	/** 初始化设置流量及时间为0 */
	public static void clearStats()
	{
		// Both the current and the history fields are zeroed, so current and total read 0
		// afterwards. historyStart moves to the server time and lastOnlineMark to now, which
		// restarts both online timers.
		AppConfig.settings.gprsStatsStore.sendGprsCount = 0;
		AppConfig.settings.gprsStatsStore.sendGprsHistory = 0;
		AppConfig.settings.gprsStatsStore.receiveGprsCount = 0;
		AppConfig.settings.gprsStatsStore.receiveGprsHistory = 0;
		AppConfig.settings.gprsStatsStore.sendDataCount = 0;
		AppConfig.settings.gprsStatsStore.sendDataHistory = 0;
		AppConfig.settings.gprsStatsStore.receiveDataCount = 0;
		AppConfig.settings.gprsStatsStore.receiveDataHistory = 0;
		AppConfig.settings.gprsStatsStore.disconnectCount = 0;
		AppConfig.settings.gprsStatsStore.disconnectHistory = 0;
		AppConfig.settings.gprsStatsStore.historyStart = GlobalState.serverTime;
		AppConfig.settings.gprsStatsStore.historyOnlineTime = 0;
		AppConfig.settings.gprsStatsStore.lastOnlineMark = System.currentTimeMillis();
		// addTraffic is then called with zero amounts and a true flag, and message 38 is the code
		// that handleCode answers with a refresh.
		AppConfig.settings.gprsStatsStore.addTraffic(0, 0, 0, 0, 0, true);
		StatusNotifier.sendMessage(38);
	}
	
	/** 刷新流量统计信息. */
	private void refreshStats()
	{
		// 流量统计信息：发送数据：xxxkb / xxxxkb
		int sendDataCurrent = (AppConfig.settings.gprsStatsStore.sendGprsCount >> 10);
		// Shifting right by 10 divides by 1024 and drops the remainder: 5000 bytes show as 4kb,
		// and anything under 1024 bytes shows as 0kb.
		int sendDataTotal = ((AppConfig.settings.gprsStatsStore.sendGprsHistory + AppConfig.settings.gprsStatsStore.sendGprsCount) >> 10);
		sendDataView.setText(sendDataCurrent + "kb" + " / " + sendDataTotal + "kb");
	
		// 接收数据：
		int receiveDataCurrent = (AppConfig.settings.gprsStatsStore.receiveGprsCount >> 10);
		int receiveDataTotal = ((AppConfig.settings.gprsStatsStore.receiveGprsCount + AppConfig.settings.gprsStatsStore.receiveGprsHistory) >> 10);
		receiveDataView.setText(receiveDataCurrent + "kb" + " / " + receiveDataTotal + "kb");
		
		// 发送包
		int sendPackageCurrent = AppConfig.settings.gprsStatsStore.sendDataCount;
		int sendPackageTotal = AppConfig.settings.gprsStatsStore.sendDataCount + AppConfig.settings.gprsStatsStore.sendDataHistory;
		sendPackageView.setText(sendPackageCurrent + " / " + sendPackageTotal);
		
		// 接收包
		int receivePackageCurrent = AppConfig.settings.gprsStatsStore.receiveDataCount;
		int receivePackageTotal = AppConfig.settings.gprsStatsStore.receiveDataCount + AppConfig.settings.gprsStatsStore.receiveDataHistory;
		receivePackageView.setText(receivePackageCurrent + " / " + receivePackageTotal);
	
		// 历史起始时间
		DosDateTime ddt = new DosDateTime();
		// A historyStart of 0 means no start has been recorded, so the current server time is
		// shown instead.
		if(AppConfig.settings.gprsStatsStore.historyStart == 0)
		{
			ddt.unpack(GlobalState.serverTime);
		}
		else
		{
			ddt.unpack(AppConfig.settings.gprsStatsStore.historyStart);
		}
		// Formatted as year-MM-dd followed by the time with seconds; month and day are padded by
		// TextUtils2.padTwoDigits.
		historyStartView.setText(new StringBuffer().append(ddt.year)
				.append("-").append(TextUtils2.padTwoDigits(ddt.month))
				.append("-").append(TextUtils2.padTwoDigits(ddt.day))
				.append(" ").append(ddt.formatTimeWithSeconds()).toString());
	
		// 当前在线
		long online = System.currentTimeMillis() - AppConfig.settings.gprsStatsStore.lastOnlineMark;
		// online is the number of milliseconds since lastOnlineMark, split into whole days, hours
		// and minutes with the seconds dropped. For example, 90,061,000 ms gives 1 day, 1 hour and
		// 1 minute.
		currentOnlineView.setText(new StringBuffer()
				.append(online / 86400000)
				.append("天")
				.append(online % 86400000 / 3600000)
				.append(this.getString(R.string.gprs_hours))
				.append((online % 86400000 % 3600000) / 60000)
				.append("分").toString());
	
		// 历史在线时长加上本次在线时长
		long current = System.currentTimeMillis() - AppConfig.settings.gprsStatsStore.lastOnlineMark;
		long hs = AppConfig.settings.gprsStatsStore.historyOnlineTime + current;
		// hs is below current only when the stored history is negative. In that case only this
		// session is shown, and the stored value is reset to 0, though it is not saved here.
		if(hs < current) // 历史在线时长为负时只计本次在线
		{
			hs = current;
			// 如果以前的值小于0,则将其置位0
			if(AppConfig.settings.gprsStatsStore.historyOnlineTime < 0)
			{
				AppConfig.settings.gprsStatsStore.historyOnlineTime = 0;
			}
		}
		// 得到时间大类
		long days = hs / 1000 / 60 / 60 / 24;
		long hours = hs / 1000 / 60 / 60 % 24;
		long minutes = hs / 1000 / 60 % 60;
		
		// 历史统计在线
		StringBuffer buffer = new StringBuffer();
		historyOnlineView.setText(buffer.append(days)
				.append("天").append(hours)
				.append(this.getString(R.string.gprs_hours))
				.append(minutes)
				.append("分").toString());
		
		// 掉线数（线/总）
		int droppedCurrent = AppConfig.settings.gprsStatsStore.disconnectCount;
		int droppedTotal = AppConfig.settings.gprsStatsStore.disconnectCount + AppConfig.settings.gprsStatsStore.disconnectHistory;
		droppedLineView.setText(droppedCurrent + " / " + droppedTotal);
	}
	
	@Override
	public final void handleCode(int code)
	{
		switch (code)
		{
			case 38:
			{
				// 刷新流量统计信息
				refreshStats();
				// refreshStats has already set the new text; these calls request a redraw of each
				// of the eight views.
				sendDataView.invalidate();
				receiveDataView.invalidate();
				sendPackageView.invalidate();
				receivePackageView.invalidate();
				historyStartView.invalidate();
				currentOnlineView.invalidate();
				historyOnlineView.invalidate();
				droppedLineView.invalidate();
			}
			break;
			// Code 80 shows the kick-out dialog; other codes are ignored.
			case 80:
				DialogHelper.showKickOutDialog(this);
				break;
			
			default:
				break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface activity)
	{
		super.initViews(activity);
		setContentView(R.layout.layout_quotegprs);
	}
	
	/** 初始化GPRS流量数据. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置当前状态为流量查看
		AppConfig.currentScreen = 4;
		
		instance = this;
		// 流量统计信息控件
		/** 发送数据 */
		sendDataView = (TextView) this.findViewById(R.id.senddata);
		/** 发送包 */
		sendPackageView = (TextView) this.findViewById(R.id.sendpackage);
		/** 接受数据 */
		receiveDataView = (TextView) this.findViewById(R.id.receivedata);
		/** 接收包 */
		receivePackageView = (TextView) this.findViewById(R.id.receivepackage);
		/** 历史起始时间 */
		historyStartView = (TextView) this.findViewById(R.id.historystart);
		/** 当前在线 */
		currentOnlineView = (TextView) this.findViewById(R.id.currentonline);
		/** 这里本机在线（历史统计） */
		historyOnlineView = (TextView) this.findViewById(R.id.historyonline);
		/** 掉线数（线/总） */
		droppedLineView = (TextView) this.findViewById(R.id.totledropline);

		// The views must be looked up before this call, since refreshStats writes to all eight
		// fields and they start as null.
		refreshStats();
		
		// 注册'清除'按钮事件处理者
		Button button = (Button) findViewById(R.id.btngprsclear);
		button.setOnClickListener(new GprsClearClickListener(this));
		
		// 重新设置头部
		button = (Button) findViewById(R.id.btnCommodityName);
		// The shared header button is relabelled as a back button and shown on this page.
		button.setText("返回");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new GprsReturnClickListener(this));
		
		button = (Button) findViewById(R.id.btn_clear);
		// This button and btngprsclear both get a GprsClearClickListener, so they lead to the same
		// clear handling.
		button.setOnClickListener(new GprsClearClickListener(this));
	}
}
