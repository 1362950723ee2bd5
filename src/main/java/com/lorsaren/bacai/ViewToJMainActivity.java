/*
 * Applies the saved language setting, then always forwards the launching intent's extras to JMain
 * and closes, without showing any help pages.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

public class ViewToJMainActivity extends Activity{

	private String startFlag;
	private String infoId;
	private String infoTypeName;
	private String createTime;
	private String title;
	private String content;
	
	private int[] helpImages = {R.drawable.help1,R.drawable.help2,R.drawable.help3};
	private int neutralColor = 0xFFA63401;
	private int riseColor = 0xFFFF302B;
	private int fallColor = 0xFF00E10B;
	private int unchangedColor = 0xFF297312;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Uses the language already held in Dimens.language; the value written below takes effect
		// on the next setLocale call.
		TextUtils2.setLocale(this, Dimens.language);
        super.onCreate(savedInstanceState);
		        
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER); 
		// This must precede setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewbegin);

		AppConfig.prepare(this);
		AppConfig.load(this);

		Bundle bb = getIntent().getExtras();
		if(bb != null){						
			startFlag = bb.getString("start_flag");
			infoId = bb.getString("info_id");
		    infoTypeName = bb.getString("info_type_name");
			createTime = bb.getString("create_time");
			title = bb.getString("title");
			content = bb.getString("content");					
		}
		
		if(AppConfig.settings.dataStore.fantiEnabled){
			Dimens.language = 0;
		}else{
			Dimens.language = 1;
		}
				
		// Each extra is copied by key; when the intent had no extras, all six are passed as null.
		Intent jmain = new Intent(this, JMain.class);
		Bundle bundle = new Bundle();
		bundle.putString("start_flag", startFlag);
		bundle.putString("info_id", infoId);
		bundle.putString("info_type_name", infoTypeName);
		bundle.putString("create_time", createTime);
		bundle.putString("title", title);
		bundle.putString("content", content);
		jmain.putExtras(bundle);
		startActivity(jmain);
		// Finishing removes this screen from the back stack, so Back from JMain does not return
		// here.
		finish();
    }
}
