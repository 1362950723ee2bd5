/*
 * Lists the available access points and prepares the server connection. onCreate reads the server
 * IP, port and name arrays from resources and shuffles them together. It then publishes them
 * through AppConfig and starts TradeSession's connection. The list is filled only when handleCode
 * receives code 128, from the static entries list of CompanyInfo; each row shows a trimmed name
 * and an arrow image.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;
import com.welmefen.CompanyInfo;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/** 本类是显示当前<code>接入点</code>页面 */
public class JQuoteRegeist extends ActivityInterface
{
	/** 公司信息 */
	public static List/* <CompanyInfo> */entries = null;
	
	/** 显示信息是列表形式 */
	private ListView listView;
	
	/**
	 * Rebuilt on each call to wakeScreen; holds one map per entry with the keys title and img.
	 */
	ArrayList/* <HashMap<String, Object>> */mapList;
		
	/** 显示列表信息 */
	private ArrayList wakeScreen()
	{
		// 实例化HashMap用 ArrayList储存
		mapList = new ArrayList();
		// 获取选项的内容，为ArrayList
		List titleList = extractTitles();
		String[] titleValues = new String[titleList.size()];
		
		// 解析数组
		for(int i = 0; i < titleList.size(); ++i)
		{
			titleValues[i] = (String) titleList.get(i);
		}
		
		for(int i = 0; i < titleValues.length; ++i)// 数组元素
		{
			HashMap/* <String, Object> */map = new HashMap();
			map.put("title", titleValues[i]);
			map.put("img", R.drawable.rightmore);
			mapList.add(map);
		}
		
		return mapList;
	}
		
	private static List/* <String> */extractTitles()
	{
		List entries2 = entries;
		List/* <String> */titleList = new ArrayList();
		// entries must be set before code 128 arrives; a null list throws here.
		for(int i = 0; i < entries2.size(); ++i)
		{
			titleList.add(((CompanyInfo) entries2.get(i)).getName().trim());
		}
		
		return titleList;
	}
	
	@Override
	public final void handleCode(int code)
	{
		switch (code)
		{
			case 128:
			{
				// Uses listView from onCreate; each code 128 replaces the adapter with a fresh one
				// built from the current entries.
				SimpleAdapter adapter = new SimpleAdapter(this, wakeScreen(),
						R.layout.regeist_list_item, new String[] { "title",
								"img" }, new int[] { R.id.title,
								R.id.img });
				// 设置适配器
				listView.setAdapter(adapter);
				// 注册选项单击事件处理者
				listView.setOnItemClickListener(new RegeistItemClickListener(this));
			}
			break;
		}
	}
	
	@Override
	protected final void initViews(ActivityInterface activity)
	{
		super.initViews(activity);
		setContentView(R.layout.regeist);
	}

	/**
	 * 界面控件初始化
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String[] configIps = null;
		String[] configPorts = null;
		String[] configNames = null;
		
		// 配置文件中的服务器地址 IP
		configIps = getResources().getStringArray(R.array.serverIP);		
		// 端口
		configPorts = getResources().getStringArray(R.array.serverPort);

		// 服务器名称
		configNames = getResources().getStringArray(R.array.serverName);

		int ipLength = (configIps != null) ? configIps.length : 0;
		// With zero or one address nothing is shuffled. Each position i is swapped with a random
		// position r, and the port and name at the same indices are swapped too, so each IP keeps
		// its own port and name. When r equals i the swap changes nothing.
		if(ipLength > 1)
		{
			// 接入点顺序随机
			Random rand = new Random();
			for(int i = 0; i < ipLength; ++i)
			{
				int r = rand.nextInt(ipLength);
				String tempIp = configIps[i];
				String tempName = configNames[i];
				String tempPort = configPorts[i];
				 
				configIps[i] = configIps[r];
				configIps[r] = tempIp;
				configPorts[i] = configPorts[r];
				configPorts[r] = tempPort;
				configNames[i] = configNames[r];
				configNames[r] = tempName;
			}
		}

		// 服务器地址及端口定位
		AppConfig.serverIps = configIps;
		AppConfig.serverPorts = configPorts;

		// The first port after shuffling becomes both the current port and the login port. The
		// arrays must be non-empty, and ports and names must be at least as long as the IPs.
		AppConfig.currentPort = configPorts[0];
		AppConfig.loginPort = configPorts[0];

		AppConfig.serverNames = configNames;
		TradeSession.getInstance().session.connect();
		listView = (ListView)findViewById(R.id.list);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A child started with request code 5 that returns result 6 closes this page too.
		if(requestCode == 5 && resultCode == 6)
		{
			finish();
		}
	}
}
