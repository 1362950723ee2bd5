/*
 * Sends the registration text message when the send button is tapped, then closes the screen with
 * result 3.
 */
package com.lorsaren.bacai.system;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.lorsaren.xhdz.R;

final class SendMessageClickListener implements View.OnClickListener {

    final JQuoteSendMessage activity ;

    SendMessageClickListener(JQuoteSendMessage activity){
        this.activity = activity ;
    }

    @Override
    public final void onClick(View view) {
        SmsManager sms = SmsManager.getDefault();
        //创建发送及发送成功收取短信的监听类实例
        activity.sentReceiver = new SMSReceiver(activity);
        activity.deliveredReceiver = new SMSReceiver(activity);
        //注册短信发送成功时向系统广播的Action(arbitrary)
        activity.registerReceiver(
            activity.sentReceiver,    new IntentFilter("lab.sodino.sms.send")
        );
        //注册短信发送收取成功时向系统广播的Action(arbitrary)
        activity.registerReceiver(
        		activity.deliveredReceiver, new IntentFilter("lab.sodino.sms.delivery")
        );
        //创建发送成功、发送短信成功时向系统发送的Intent
        PendingIntent sentPI = PendingIntent.getBroadcast(
        		activity, 0,
                new Intent("lab.sodino.sms.send"), 0
        );
        // Both pending intents use request code 0 and no flags. Every part below reuses the same
        // pair, so each part's reports reach the same two receivers.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(
        		activity, 0, new Intent("lab.sodino.sms.delivery"),0
        );
        //用于对目标手机号进行实际的短信发送
        String content = activity.customerId + activity.messageType;
        for(String msg : sms.divideMessage(content)){
            sms.sendTextMessage(
            		activity.phoneNumber, null, msg,
                    sentPI, deliveredPI
            );    	
        }
    	Toast.makeText(activity, R.string.regist_sending,Toast.LENGTH_LONG).show();
        // JQuoteRegeistCompany treats result 3 for request code 2 as a completed send and closes
        // as well.
        activity.setResult(3);
        activity.finish();
    }

}
