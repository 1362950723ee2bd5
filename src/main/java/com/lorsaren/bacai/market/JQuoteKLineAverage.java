/*
 * Lets the user edit three K-line moving-average periods and, when AppConfig.moveEnabled is set, a
 * shift value for each line. onCreate fills the text views from AppConfig.settings.klineStore and
 * sets each seek bar from its text view. It then attaches seek-bar, step-button and long-press
 * listener objects, each bound to this activity and the row it drives. saveAverage checks every
 * field, writes all six values back to klineStore, persists them, sends a KLINE request through
 * the shared TradeSession sender and finishes the screen. A failed check only shows a toast, so
 * klineStore keeps its previous values.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.melvirex.session.RequestCodes;
import com.melvirex.session.TradeSession;
import com.melvirex.session.request.RequestWriter;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.ToastHelper;
import com.lorsaren.xhdz.R;

import java.util.Timer;

public class JQuoteKLineAverage extends ActivityInterface {

	/**
	 * Set to the newest screen in onCreate and not cleared anywhere in this class.
	 */
	public static JQuoteKLineAverage instance = null;

	private final long pressDelay = 50;

	private final long repeatDelay = 100;

	TextView ageView1 = null;

	TextView ageView2 = null;

	TextView ageView3 = null;

	EditText moveEdit1 = null;

	EditText moveEdit2 = null;

	EditText moveEdit3 = null;

	SeekBar ageSeekBar1 = null;

	SeekBar ageSeekBar2 = null;

	SeekBar ageSeekBar3 = null;

	 private Button nextButton1 = null;

	private Button backButton1 = null;

	private Button nextButton2 = null;

	private Button backButton2 = null;

	 private Button nextButton3 = null;

	private Button backButton3 = null;

	/**
	 * Passed to the step listeners so next buttons carry 0 and back buttons carry 1 for the same
	 * seek bar and text view.
	 */
	int nextMode = 0;

	int backMode = 1;

	Timer timer;

	/**
	 * Created in onCreate as an AverageStepRepeatHandler bound to this activity.
	 */
	Handler handler5;
	
	
	public JQuoteKLineAverage(){
		
	}

	/**
	 * Accepts only non-empty strings made of ASCII '0' to '9', so "20" passes while "", "-5", " 5"
	 * and "2.5" fail.
	 */
	static private boolean isAllDigits(String str) {
		int size = str.length();
		if (size == 0)
			return false;
		for (int i = 0; i < size; i++) {
			char ch = str.charAt(i);
			if ('0' > ch || '9' < ch)
				return false;
		}
		return true;
	}

	// 校验并保存均线参数
	static void saveAverage(JQuoteKLineAverage average) {
		// move3 starts at 0 here so it is still 0 when shifts are off; move1 and move2 are zeroed
		// in the else branch instead.
		int move3 = 0;
		String strAge1 = average.ageView1.getText().toString();
		String strAge2 = average.ageView2.getText().toString();
		String strAge3 = average.ageView3.getText().toString();
		// Checking the text before parsing means parseInt below never sees a sign, a space or an
		// empty field.
		if (isAllDigits(strAge1) && isAllDigits(strAge2) && isAllDigits(strAge3)) {
			int age1 = Integer.parseInt(average.ageView1.getText().toString());
			int age2 = Integer.parseInt(average.ageView2.getText().toString());
			int age3 = Integer.parseInt(average.ageView3.getText().toString());
			// Each period must lie in 1..100; for example 0 or 150 in any one field shows
			// kaverage_illegal_range and nothing is stored.
			if (age1 > 0 && age1 <= 100 && age2 > 0 && age2 <= 100 && age3 > 0
					&& age3 <= 100) {
				int move1;
				int move2;
				// Shift fields are read only when they are shown; onCreate hides them when
				// moveEnabled is false.
				if (AppConfig.moveEnabled) {
					String strMove1 = average.moveEdit1.getText().toString();
					String strMove2 = average.moveEdit2.getText().toString();
					String strMove3 = average.moveEdit3.getText().toString();
					if (!isAllDigits(strMove1) || !isAllDigits(strMove2) || !isAllDigits(strMove3)) {
						ToastHelper.show(R.string.kaverage_ilegall_params2);
						return;
					}
					move1 = Integer.parseInt(average.moveEdit1.getText().toString());
					move2 = Integer.parseInt(average.moveEdit2.getText().toString());
					move3 = Integer.parseInt(average.moveEdit3.getText().toString());
					// Shifts must lie in 0..30 inclusive, so 31 in any field rejects the whole
					// save.
					if (move1 < 0 || move1 > 30 || move2 < 0 || move2 > 30 || move3 < 0 || move3 > 30) {
						ToastHelper.show(R.string.kaverage_ilegall_range2);
						return;
					}
				} else {
					move2 = 0;
					move1 = 0;
				}
				// All six values are assigned before save() so the persisted record holds one
				// consistent set.
				AppConfig.settings.klineStore.kline1 = age1;
				AppConfig.settings.klineStore.kline2 = age2;
				AppConfig.settings.klineStore.kline3 = age3;
				AppConfig.settings.klineStore.klineRemove1 = move1;
				AppConfig.settings.klineStore.klineRemove2 = move2;
				AppConfig.settings.klineStore.klineRemove3 = move3;
				AppConfig.settings.klineStore.save();
				ToastHelper.show(R.string.kaverage_save_success);
				// The KLINE request is written into the sender's buffer header first, then body,
				// and only then sent.
				RequestWriter writer = new RequestWriter(TradeSession.getInstance().sender.getBuffer());
				writer.writeHead(RequestCodes.KLINE);
				writer.writeBody(RequestCodes.KLINE);
				TradeSession.getInstance().sender.send();
				// The screen closes only on this success path; every rejected input keeps it open
				// for correction.
				average.finish();
			} else {
				ToastHelper.show(R.string.kaverage_illegal_range);
			}
		} else {
			ToastHelper.show(R.string.kaverage_illegall_params);
		}
	}
	

	/**
	 * Installs the layout that holds the period, shift, seek-bar and button views looked up in
	 * onCreate.
	 */
	@Override
	protected final void initViews(ActivityInterface context) {
		super.initViews(context);
		setContentView(R.layout.layout_quoteklineageerage);
		
	}
	
	/**
	 * Reacts only to broadcast code 80 by showing the kick-out dialog; every other code is
	 * ignored.
	 */
	@Override
	public final void handleCode(int iBroadCastCode) {
		switch (iBroadCastCode) {
		case 80:
			DialogHelper.showKickOutDialog(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance=this;
		
		// Records this screen in the global config as screen 7.
		AppConfig.currentScreen = 7;
		
		ageView1 = (TextView) findViewById(R.id.txtage1);
		ageView2 = (TextView) findViewById(R.id.txtage2);
		ageView3 = (TextView) findViewById(R.id.txtage3);
		moveEdit1 = (EditText) findViewById(R.id.txtmove1);
		moveEdit2 = (EditText) findViewById(R.id.txtmove2);
		moveEdit3 = (EditText) findViewById(R.id.txtmove3);
		ageSeekBar1 = (SeekBar) findViewById(R.id.kseekbar1);
		ageSeekBar2 = (SeekBar) findViewById(R.id.kseekbar2);
		ageSeekBar3 = (SeekBar) findViewById(R.id.kseekbar3);
		nextButton1 = (Button) findViewById(R.id.klnextbtn1);
		nextButton2 = (Button) findViewById(R.id.klnextbtn2);
		nextButton3= (Button)findViewById(R.id.klnextbtn3);
		backButton1 = (Button) findViewById(R.id.klbackbtn1);
		backButton2 = (Button) findViewById(R.id.klbackbtn2);
		backButton3 = (Button) findViewById(R.id.klbackbtn3);

		// The texts must be set before the seek bars, because their progress is parsed back from
		// these texts below.
		ageView1.setText(String.valueOf(AppConfig.settings.klineStore.kline1));
		ageView2.setText(String.valueOf(AppConfig.settings.klineStore.kline2));
		ageView3.setText(String.valueOf(AppConfig.settings.klineStore.kline3));

		if (AppConfig.moveEnabled) {
			moveEdit1.setText(String.valueOf(AppConfig.settings.klineStore.klineRemove1));
			moveEdit2.setText(String.valueOf(AppConfig.settings.klineStore.klineRemove2));
			moveEdit3.setText(String.valueOf(AppConfig.settings.klineStore.klineRemove3));
		} else {
			// With shifts off, the labels and edit fields are hidden, and saveAverage stores 0 for
			// all three shifts.
			TextView lblMove1 = (TextView) findViewById(R.id.lblmove1);
			TextView lblMove2 = (TextView) findViewById(R.id.lblmove2);
			TextView lblMove3 = (TextView) findViewById(R.id.lblmove3);

			lblMove1.setVisibility(View.GONE);
			lblMove2.setVisibility(View.GONE);
			lblMove3.setVisibility(View.GONE);
			
			moveEdit1.setVisibility(View.GONE);
			moveEdit2.setVisibility(View.GONE);
			moveEdit3.setVisibility(View.GONE);
		}
		// Each bar starts at its stored period; for example kline1 = 20 gives text "20" and
		// progress 20.
		ageSeekBar1.setProgress(Integer.parseInt(ageView1.getText().toString()));
		ageSeekBar2.setProgress(Integer.parseInt(ageView2.getText().toString()));
		ageSeekBar3.setProgress(Integer.parseInt(ageView3.getText().toString()));
		
		handler5 = new AverageStepRepeatHandler(this);
			
		// Each seek bar's listener receives the text view it updates.
		ageSeekBar1.setOnSeekBarChangeListener(new MarketMoreClickListener(this,ageView1));
		ageSeekBar2.setOnSeekBarChangeListener(new MarketMoreClickListener(this,ageView2));
		ageSeekBar3.setOnSeekBarChangeListener(new MarketMoreClickListener(this,ageView3));
		
		// Each row has a next and a back button sharing the same seek bar and text view, told
		// apart only by the mode value.
		nextButton1.setOnClickListener(new AverageStepClickListener(this,ageSeekBar1,ageView1,nextMode));
		nextButton2.setOnClickListener(new AverageStepClickListener(this,ageSeekBar2,ageView2,nextMode));
		nextButton3.setOnClickListener(new AverageStepClickListener(this,ageSeekBar3,ageView3,nextMode));
		backButton1.setOnClickListener(new AverageStepClickListener(this,ageSeekBar1,ageView1,backMode));
		backButton2.setOnClickListener(new AverageStepClickListener(this,ageSeekBar2,ageView2,backMode));
		backButton3.setOnClickListener(new AverageStepClickListener(this,ageSeekBar3,ageView3,backMode));
		// Long-press listeners receive the bar, the mode and the row number 1 to 3 rather than the
		// text view.
		nextButton1.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar1,nextMode,1));
		nextButton2.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar2,nextMode,2));
		nextButton3.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar3,nextMode,3));
		backButton1.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar1,backMode,1));
		backButton2.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar2,backMode,2));
		backButton3.setOnLongClickListener(new AverageStepLongClickListener(this,ageSeekBar3,backMode,3));
		
		// The save and back buttons each get a listener object bound to this activity.
		Button btnRight = (Button) findViewById(R.id.btnklinesave);
		btnRight.setOnClickListener(new HKMarketGroupExpandListener(this));
		Button btnLeft = (Button) findViewById(R.id.btnklineback);
		btnLeft.setOnClickListener(new HKMarketChildClickListener(this));
	}
}
