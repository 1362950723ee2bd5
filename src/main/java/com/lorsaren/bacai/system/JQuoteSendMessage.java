package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

/**
 * Screen from which the user sends a registration text message. onCreate picks the layout for the
 * current orientation and reads the target number and message type from string resources.
 * Depending on a resource flag, it takes the customer id and company name either from the intent
 * extras or from resources. The send button hands off to SendMessageClickListener, which sends the
 * message and stores two SMSReceiver instances in sentReceiver and deliveredReceiver. onDestroy
 * unregisters whichever of them were set.
 */
public class JQuoteSendMessage extends Activity {
      
    private TextView placeView ; 			//所在地点
    private TextView companyView ;		 	//期货公司名称
    private TextView contentView ;  		//提示内容
    private Button sendButton ; 	   		//发送短信
    
    String phoneNumber ;        	//申请短信的号码
    String messageType ; 	  		//申请短信的号码类型
    String customerId ;          	//客户ID
    String tel ; 		       		//期货公司号码
    String companyName ;   			//期货公司名称
    SMSReceiver sentReceiver;
    SMSReceiver deliveredReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Configuration cf = this.getResources().getConfiguration();
        int ori = cf.orientation ;
        // Views are looked up only in the portrait and landscape branches, and the setText calls
        // below need one of them to have run.
        if(ori == Configuration.ORIENTATION_PORTRAIT){
            setContentView(R.layout.regeist_message);
            this.initViews();
        }else if(ori == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(R.layout.land_regeist_message);
            this.initViews();
        }
        phoneNumber = getString(R.string.phonenumber).toString();
        messageType = getString(R.string.type).toString(); 
        String ispecial = getString(R.string.specialcustom).toString();
        // With the flag set to 1, the launching intent must carry id and name extras, since
        // toString on a missing extra throws. tel is only read in this branch.
        if(ispecial.equals("1")){
            Intent intent=getIntent();
            customerId = intent.getStringExtra("id").toString();           //客户ID
            companyName = intent.getStringExtra("name").toString();       //公司名称
            tel = intent.getStringExtra("tel");     					  //电话号码
        }else{
            customerId = getString(R.string.specialId).toString();           //客户ID
            companyName = getString(R.string.specialcompany).toString();    //公司名称
        }
        
        String content = getString(R.string.regist_tip);
        
        contentView.setText(content);
        companyView.setText(companyName);
    }

    private void initViews(){
    	placeView = (TextView) findViewById(R.id.place);
    	companyView = (TextView) findViewById(R.id.company);
    	contentView = (TextView) findViewById(R.id.content);
    	sendButton =(Button) findViewById(R.id.send);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
    }

    @Override
    protected void onDestroy() {
    	// Both receivers stay null until the send button is pressed. The null checks keep
    	// onDestroy from unregistering receivers that were never registered, which would throw.
    	if(sentReceiver != null){
    		this.unregisterReceiver(sentReceiver);
    	}
    	if(deliveredReceiver != null){
    		this.unregisterReceiver(deliveredReceiver);
    	}
        super.onDestroy();
    }
}
