package com.elsalix.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.zalneren.db.DataIdDatabase;
import com.lorsaren.bacai.ActivityInterface;
import com.melvirex.session.TradeSession;
import com.lorsaren.xhdz.R;

public class PushMsgDetailPage extends ActivityInterface {
	private TextView titleView4;
	private String title;
	private String content2;
	private String infoTypeName2;
	private String infoId2;
	private Button backButton;
	private TradeSession session;
	@Override
	public final void handleCode(int code) {
		switch (code) {

		case 873:
				title = session.infoDetail.title;
				content2=session.infoDetail.content;
				infoId2 = session.infoDetail.id;
				if (!DataIdDatabase.getInstance(this).hasInfoId(infoId2))
					DataIdDatabase.getInstance(this).insertInfoId(
							Integer.parseInt(infoId2));
				((TextView) findViewById(R.id.tvMsgDetailTitle)).setText("【"
						+ title + "】");
				((TextView) findViewById(R.id.tvMsgDetailContent))
						.setText(content2);
			
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setSystemTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_push_msg_content);
		session = TradeSession.getInstance();
		title = getIntent().getExtras().getString("titles");
		content2 = getIntent().getExtras().getString("content");
		infoTypeName2 = getIntent().getExtras().getString("info_type_name");
		infoId2 = getIntent().getExtras().getString("info_id");
		String start = getIntent().getExtras().getString("start_flag");
		if (start == null)
			start = "";
		if (start.equals("service")) {
			Intent clearIntent = new Intent(getPackageName()
					+ ".action.CLEAR_COUNT");
			sendBroadcast(clearIntent);
			String msgType = getIntent().getExtras().getString("info_type");
			SharedPreferences prefs = getSharedPreferences("sharepreference",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			if ((msgType != null) && (!(msgType.equals("")))) {
				if (msgType.equals("2")) {
					int count = prefs.getInt("warnPushNum", 0);
					if (count > 0)
						--count;
					editor.putInt("warnPushNum", count);
				} else {
					int count = prefs.getInt("msgPushNum", 0);
					if (count > 0)
						--count;
					editor.putInt("msgPushNum", count);
				}
				editor.putBoolean("msgDBchanged", true);
			}
			editor.commit();
			if (!DataIdDatabase.getInstance(this).hasInfoId(infoId2))
				DataIdDatabase.getInstance(this)
						.insertInfoId(Integer
								.parseInt(infoId2));
			((TextView) findViewById(R.id.tvMsgDetailTitle)).setText(infoTypeName2
					+ "【"+title + "】");
			((TextView) findViewById(R.id.tvMsgDetailContent))
					.setText(content2);
		} else {
			session.loadDetail(infoId2);
		}
		
		titleView4 = (TextView) findViewById(R.id.title_view);
		titleView4.setText(R.string.warn_deatail);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new PushMsgDetailCloseListener(this));
	
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
