/*
 * The launch screen applies the saved language and color scheme, then either forwards straight to
 * JMain or shows swipeable help pages. Language and colors are written into the static
 * Dimens.language and ChartColors fields. Extras from the launching intent are copied and passed
 * on unchanged to JMain.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmefen.AppConfig;
import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;
import com.tencent.stat.b_2;
import com.tencent.stat.h;
import com.lorsaren.xhdz.R;

public class ViewGroupTestActivity extends Activity{
    /** Called when the activity is first created. */
	private PageControlView pageControl;

	private String startFlag;
	private String infoId;
	private String infoTypeName;
	private String createTime;
	private String title;
	private String content;
	
	ScrollViewGroup scrollView;
	private int[] helpImages = {R.drawable.help1,R.drawable.help2,R.drawable.help3};
	
	private int neutralColor = 0xFFA63401;
	private int riseColor = 0xFFFF302B;
	private int fallColor = 0xFF00E10B;
	private int unchangedColor = 0xFF297312;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		 // The locale comes from the current Dimens.language, before the stored setting is read
		 // below, so a changed setting only takes effect on a later setLocale call.
		 TextUtils2.setLocale(this, Dimens.language);
        super.onCreate(savedInstanceState); 
		        
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER); 
		// requestWindowFeature must come before setContentView, because Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewbegin);
		
		b_2.c();
		h.a(this, "onCreate", "");
		// Settings are prepared and loaded before AppConfig.settings is read below.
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
		
		// With hongzhangEnabled, the rise fields take riseColor and the stocklist_bg_red
		// drawables, and the fall fields take fallColor and the green ones. Otherwise each pair is
		// swapped, including the dark colors and block backgrounds, and the _hk arrows are used.
		if(AppConfig.settings.dataStore.hongzhangEnabled){
			ChartColors.riseColor = riseColor;
			ChartColors.fallColor = fallColor;
			ChartColors.riseDarkColor = neutralColor;
			ChartColors.fallDarkColor = unchangedColor;
			ChartColors.fallBackground = getResources().getDrawable(R.drawable.stocklist_bg_green);
			ChartColors.riseBackground = getResources().getDrawable(R.drawable.stocklist_bg_red);
			ChartColors.fallBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_green_block);
			ChartColors.riseBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_red_block);
			ChartColors.fallArrow = getResources().getDrawable(R.drawable.clr_down);
			ChartColors.riseArrow = getResources().getDrawable(R.drawable.clr_up);
			
		}else{
			ChartColors.riseColor = fallColor;
			ChartColors.fallColor = riseColor;
			ChartColors.riseDarkColor = unchangedColor;
			ChartColors.fallDarkColor = neutralColor;
			ChartColors.fallBackground = getResources().getDrawable(R.drawable.stocklist_bg_red);
			ChartColors.riseBackground = getResources().getDrawable(R.drawable.stocklist_bg_green);
			ChartColors.fallBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_red_block);
			ChartColors.riseBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_green_block);
			ChartColors.fallArrow = getResources().getDrawable(R.drawable.clr_down_hk);
			ChartColors.riseArrow = getResources().getDrawable(R.drawable.clr_up_hk);
		}
		
		// A firstTimeFlag of 1 sends the saved extras on to JMain and finishes this screen; extras
		// missing from the launching intent are passed as null strings.
		if(AppConfig.settings.firstTimeStore.firstTimeFlag == 1){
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
			finish();
		}
		
		// Each help image becomes one page, and the indicator is bound only after all pages are
		// added, because it counts them once at binding time.
		pageControl = (PageControlView)findViewById(R.id.pagecontrol);//获取page指示器对象
		scrollView = (ScrollViewGroup)findViewById(R.id.scrollview);//获取滑动容器对象
		for(int i = 0;i < helpImages.length;i++)
		{
			ImageView img = new ImageView(this);
			img.setImageDrawable(getResources().getDrawable(helpImages[i]));
			scrollView.addView(img);//循环为横向滑动控件添加子元素
		}
		pageControl.bindScrollView(scrollView);//给横向滑动控件绑定page指示器切换监听
		// The page-end listener is set apart from the indicator's page-change listener, since
		// ScrollViewGroup keeps one of each.
		scrollView.setPageSwitchListener(new ScrollEndListener(this));

    }
}
