/*
 * Shows a read-only system status screen: the server list, the auth and push URLs, and the
 * session's user name, expiry date and company. All of it is read from AppConfig and the
 * TradeSession singleton when onCreate runs, and the text is built once without later refresh. Two
 * buttons open JQuoteGprs and two close the screen, each through its own listener. handleCode
 * answers code 80 with the kick-out dialog.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

//系统状况

public class JQuoteSystemState extends ActivityInterface{

	/**
	 * Holds the most recently created instance; onCreate sets it.
	 */
	public static JQuoteSystemState instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		instance = this;
		AppConfig.currentPageId = 17;
		
		this.setTitle(R.string.system_info);	
			
		// RESULT stays empty when no server addresses are known, so the trade address line then
		// shows only its label.
		String RESULT = "";
		if(TradeSession.getInstance().serverAddresses!=null)
		{
			StringBuffer sb = new StringBuffer();
			// Lists every server address on its own line. servers must have at least as many
			// entries as serverAddresses, since both are indexed by i.
			for (int i = 0, len = TradeSession.getInstance().serverAddresses.length; i < len; i++) {
				sb.append("\n");
				
				// The connected server is the one whose index equals connection.attempts, and it
				// gets a marker character in place of the tab. For example, with three addresses,
				// connected and attempts 1, only the second entry is marked.
				if (AppConfig.connected && TradeSession.getInstance().connection.attempts == i) {
					sb.append( "\u2605"); //当前连接的服务器
				}
				else
					sb.append("\t"); 
				sb.append(TradeSession.getInstance().servers[i].name).append(" : ");	
				sb.append("\n\t\t" );
				sb.append(TradeSession.getInstance().serverAddresses[i]);   
			}

			RESULT = sb.toString();
		}

		
		
		StringBuffer sb =  new StringBuffer() ;
		sb.append(getString(R.string.system_login_type)).append("NET或WIFI").append("\n");   //网络状况
		sb.append(getString(R.string.system_auth_url)).append("" + AppConfig.authUrl ).append("\n");    //鉴权服地址（url）
		sb.append(getString(R.string.system_hp_url)).append("" + AppConfig.pushUrl ).append("\n");      //推送服地址（url）
		sb.append(getString(R.string.system_trade_url)).append(""+RESULT).append("\n");           //信息服地址（url）
			
		sb.append(getString(R.string.system_name)).append("" + TradeSession.getInstance().userName).append("\n"); //用户名称
		sb.append(getString(R.string.system_out_of_date)).append("" + (TradeSession.getInstance().expireDate ) ).append("\n"); //过期时间
		sb.append(getString(R.string.system_company)).append("" + (TradeSession.getInstance().companyName ) ).append("\n");      //公司
		
		boolean ck = AppConfig.securityEnabled;
		
		
		
		
	    ((TextView) this.findViewById(R.id.txtSystemState)).setText(sb.toString());
		
		
		// The OK button and the right title button both open JQuoteGprs, while the back and title
		// back buttons only finish.
		Button btnClose =(Button)this.findViewById(R.id.btngoupok);
		btnClose.setOnClickListener(new SystemStateGprsListener(this));
		
		btnClose =(Button)this.findViewById(R.id.btngoupback);
		btnClose.setOnClickListener(new SystemStateCloseListener(this));
		
		
		//返回键
		Button btnCommodityName =(Button)this.findViewById(R.id.btnCommodityName);
		btnCommodityName.setText("返回");
		btnCommodityName.setVisibility(View.VISIBLE);
		btnCommodityName.setOnClickListener(new SystemStateBackListener(this));
		
		Button item = (Button)this.findViewById(R.id.btnRight);
		item.setText(R.string.system_static);
		item.setVisibility(View.VISIBLE);
		
		
		item.setOnClickListener(new SystemStateGprsSettingsListener(this));
		
	}
	
	
	@Override
	protected final void initViews(ActivityInterface ai) {
		super.initViews(ai);
        // onCreate sets no layout itself, so its findViewById calls depend on this layout having
        // been set before they run.
        this.setContentView(R.layout.layout_quotesystemstate);
	}

	@Override
	public final void handleCode(int code) {
		// Only code 80 has an effect; every other code is ignored.
		switch (code) {
		case 80:
			DialogHelper.showKickOutDialog(this);
			break;

		default:
			break;
		}
	}
	
}
