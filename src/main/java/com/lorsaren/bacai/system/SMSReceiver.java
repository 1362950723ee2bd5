/*
 * Turns the outcome of a registration text message into a toast. The same class serves both the
 * send action and the delivery action. onReceive tells them apart by the intent action and reads
 * the outcome from getResultCode.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.lorsaren.xhdz.R;

public class SMSReceiver extends BroadcastReceiver{

    /**
     * Used only for its base context when showing toasts.
     */
    final JQuoteSendMessage activity ;

    public SMSReceiver(JQuoteSendMessage activity){
        this.activity = activity ;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int code = this.getResultCode();
        if(action.equals("lab.sodino.sms.send")){
            // RESULT_OK shows the success text, and the four listed SmsManager errors share one
            // failure text. Any other code shows nothing.
            switch(code){
            case Activity.RESULT_OK:
            	Toast.makeText(this.activity.getBaseContext(), R.string.regist_send_success,Toast.LENGTH_LONG).show();
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            	Toast.makeText(this.activity.getBaseContext(), R.string.regist_send_false,Toast.LENGTH_LONG).show();
            break;
            default:
                break;
            }
        }else if(action.equals("lab.sodino.sms.delivery")){
            // Same mapping for the delivery report, with its own accepted and failure texts.
            switch(code){
            case Activity.RESULT_OK:
            	Toast.makeText(this.activity.getBaseContext(), R.string.regist_accapt,Toast.LENGTH_LONG).show();
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            	Toast.makeText(this.activity.getBaseContext(), R.string.regist_send_false2,Toast.LENGTH_LONG).show();
            default:
                break;
            }
        }
    }
}
