/*
 * Shows one article whose title, subtitle, time and body text arrive as string extras on the
 * launching Intent. The views are filled once in onCreate, and the back button is wired to
 * BackClickListener2.
 */
package com.elsalix.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public class NewsContentPagerActivity extends Activity
{
	private Button backButton;
	private String content;
    private String subTitle;
    private TextView subTitleView;
    private String time;
    private TextView timeView;
    private String title;
    private TextView titleView;
    private TextView contentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView adds
		// the content.
		this.requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content_layout);
		titleView = (TextView) findViewById(R.id.titleView);
		subTitleView = (TextView) findViewById(R.id.subTitleView);
		timeView = (TextView) findViewById(R.id.timeView);
		contentView = (TextView) findViewById(R.id.contentView);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackClickListener2(this));
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		subTitle = intent.getStringExtra("subTitle");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		titleView.setText(title);
		subTitleView.setText(subTitle);
		timeView.setText(time);
		contentView.setText(content);
	}
	
	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1)
	{
		// Key handling is left to the default Activity behaviour.
		return super.onKeyDown(arg0, arg1);
	}
}
