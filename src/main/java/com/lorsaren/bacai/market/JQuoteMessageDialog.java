/*
 * Shows push messages (info_type 2, under infoTab) and history messages (info_type 1, under
 * warnTab) as pages in a ScrollViewGroup. onCreate reads both types from MessageDatabase and
 * appends them as {title, body} string pairs to TradeSession's shared pushMessages and
 * historyMessages lists. It then clears the database and builds the pages from displayedMessages.
 * showAlert handles later broadcasts 2 and 424 the same way, then rebuilds the checked tab or
 * clicks the other tab. Callers must clear displayedMessages and refill it through wakeScreen or
 * addHistoryMessages before showMessages, and the back key empties both shared lists.
 */
package com.lorsaren.bacai.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.PushMessage;
import com.zalneren.db.MessageDatabase;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.FriendlyScrollView;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.List;

public class JQuoteMessageDialog extends ActivityInterface {
	private Button moreButton = null;
	private Button closeButton = null;
	Button prevButton = null;
	Button nextButton = null;
	private TradeSession dataCenter = null;
	/**
	 * Stays -1 when the intent has no extras, which onCreate treats like 424 and opens on infoTab.
	 */
	int msgType = -1;
	int pageIndex = 0;
	public int msgCount = 0;
	String title = "";
	/**
	 * 信息中心
	 */
	RadioButton infoTab;
	/**
	 * 报警中心
	 */
	RadioButton warnTab;
	ScrollViewGroup msgContainer;
	FriendlyScrollView msgScrollView;
	ArrayList displayedMessages = new ArrayList();
	List historyMessages;
	List pushMessages;
	 GestureDetector gestureDetector;

	/**
	 * Converts 20 dp to whole pixels for the current screen; at density 2.0 this gives 40 px, with
	 * any fraction truncated by the cast.
	 */
	private int getPaddingPx() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
	}

	/**
	 * One touch listener is shared by the scroll view of every page.
	 */
	private View.OnTouchListener touchListener = new MessageTouchListener(this);

	/**
	 * Appends the whole shared push list without clearing first, so callers empty
	 * displayedMessages beforehand to avoid duplicates.
	 */
	public final void wakeScreen() {
		this.displayedMessages.addAll(this.dataCenter.pushMessages);
	}

	@Override
	public final void handleCode(int handleCode) {
		super.handleCode(handleCode);
	}

	/**
	 * The message is stored under key "title" and messageTitle under "context", alongside the type
	 * as "iType".
	 */
	@Override
	public final void openPageWithMessage(final Class cls,
			final String message, final String messageTitle, final int type) {

		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("title", message);
		bundle.putString("context", messageTitle);
		bundle.putInt("iType", type);

		intent.putExtras(bundle);
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Adds pages without removing existing ones; showAlert empties msgContainer before calling
	 * this. The prev button is hidden because the view starts on the first page, and next shows
	 * only when there is more than one message.
	 */
	public final void showMessages(final String errorMess) {
		msgCount = displayedMessages.size();
		Log.e("showNotification", "iMsgSize+" + msgCount);

		prevButton.setVisibility(Button.INVISIBLE);
		if (msgCount > 1) {
			nextButton.setVisibility(Button.VISIBLE);
		} else {

			nextButton.setVisibility(Button.INVISIBLE);
		}
		// With no messages, one page is still added showing errorMess as its title and an empty,
		// unpadded body.
		if (msgCount == 0) {
			LayoutInflater inflater = getLayoutInflater();

			View newsContent = inflater.inflate(
					R.layout.layout_msgdialog_content, null, false);

			TextView tvMsgTitle = (TextView) newsContent
					.findViewById(R.id.tvMsgDialogTitle);
			TextView tvMsgContent = (TextView) newsContent
					.findViewById(R.id.tvMsgDialogContent);
			msgScrollView = (FriendlyScrollView) newsContent
					.findViewById(R.id.friendlyScrollView);
			msgScrollView.setOnTouchListener(touchListener);
			msgScrollView.setGestureDetector(gestureDetector);
			tvMsgTitle.setText(errorMess);
			tvMsgContent.setText("");

			msgContainer.addView(newsContent);
		} else {
			for (int i = 0; i < msgCount; i++) {
				LayoutInflater inflater = getLayoutInflater();

				View newsContent = inflater.inflate(
						R.layout.layout_msgdialog_content, null, false);

				TextView tvMsgTitle = (TextView) newsContent
						.findViewById(R.id.tvMsgDialogTitle);
				TextView tvMsgContent = (TextView) newsContent
						.findViewById(R.id.tvMsgDialogContent);
				msgScrollView = (FriendlyScrollView) newsContent
						.findViewById(R.id.friendlyScrollView);
				tvMsgContent.setPadding(getPaddingPx(), 1, getPaddingPx(), 1);
				msgScrollView.setOnTouchListener(touchListener);
				msgScrollView.setGestureDetector(gestureDetector);
				// Each entry must be a String[] with the title at 0 and the body at 1.
				// msgScrollView ends up pointing at the last page built.
				String TitleMess = ((String[]) displayedMessages.get(i))[0];
				String ContentMess = ((String[]) displayedMessages.get(i))[1];
				tvMsgTitle.setText(TitleMess);

				// On warnTab the title is made INVISIBLE, so it still takes up its space on the
				// page.
				if (warnTab.isChecked()) {
					tvMsgTitle.setVisibility(TextView.INVISIBLE);
				}
				tvMsgContent.setText(ContentMess);
				msgContainer.addView(newsContent);
			}
		}
	}

	public final void addHistoryMessages() {
		this.displayedMessages.addAll(this.dataCenter.historyMessages);
	}

	/**
	 * For code 2, type 2 rows are read and the database cleared only if type 1 rows were found. If
	 * there are none, any type 2 rows stay stored for a later pass. Code 424 mirrors this with the
	 * types swapped.
	 */
	@Override
	public final void showAlert(final int iBroadCastCode) {
		if (iBroadCastCode == 2) {

			List localVector1 = MessageDatabase.getInstance(JQuoteMessageDialog.this)
					.queryMessages("info_type", 1);
			if (localVector1.size() > 0) {
				for (int k = 0; k < localVector1.size(); k++) {
					// Here the body is createTime followed directly by content, with no line break
					// between them.
					this.dataCenter.historyMessages
							.add(new String[] {
									((PushMessage) localVector1.get(k)).title,
									String.valueOf(((PushMessage) localVector1
													.get(k)).createTime)
											+ ((PushMessage) localVector1.get(k)).content });
				}
				List otherMessages = MessageDatabase.getInstance(JQuoteMessageDialog.this)
						.queryMessages("info_type", 2);
				for (int k = 0; k < otherMessages.size(); k++) {
					this.dataCenter.pushMessages
							.add(new String[] {
									((PushMessage) otherMessages.get(k)).title,
									String.valueOf(((PushMessage) otherMessages
													.get(k)).createTime)
											+ ((PushMessage) otherMessages.get(k)).content });
				}
				MessageDatabase.getInstance(JQuoteMessageDialog.this)
						.clearMessages();
			}

			if (warnTab.isChecked()) {

				msgContainer.removeAllViews();

				displayedMessages.clear();
				this.addHistoryMessages();
				showMessages("");
				// The page index is restored after the rebuild. Because showMessages only judged
				// the first page, next is shown again while pages remain; for example msgCount 5
				// with pageIndex 2 gives 4 > 2.
				msgContainer.scrollToPage(this.pageIndex);
				if (this.msgCount - 1 > this.pageIndex) {
					nextButton.setVisibility(Button.VISIBLE);
				}
			} else {
				// When another tab is checked, warnTab is clicked instead of rebuilding the pages
				// here.
				warnTab.performClick();
			}

		} else if (iBroadCastCode == 424) {

			List localVector1 = MessageDatabase.getInstance(JQuoteMessageDialog.this)
					.queryMessages("info_type", 2);
			if (localVector1.size() > 0) {
				for (int k = 0; k < localVector1.size(); k++) {
					this.dataCenter.pushMessages
							.add(new String[] {
									((PushMessage) localVector1.get(k)).title,
									String.valueOf(((PushMessage) localVector1
													.get(k)).createTime)
											+ ((PushMessage) localVector1.get(k)).content });
				}
				List otherMessages = MessageDatabase.getInstance(JQuoteMessageDialog.this)
						.queryMessages("info_type", 1);
				for (int k = 0; k < otherMessages.size(); k++) {
					this.dataCenter.historyMessages
							.add(new String[] {
									((PushMessage) otherMessages.get(k)).title,
									String.valueOf(((PushMessage) otherMessages
													.get(k)).createTime)
											+ ((PushMessage) otherMessages.get(k)).content });
				}
				MessageDatabase.getInstance(JQuoteMessageDialog.this)
						.clearMessages();
			}
			if (infoTab.isChecked()) {
				msgContainer.removeAllViews();

				displayedMessages.clear();
				this.wakeScreen();
				showMessages("");
				msgContainer.scrollToPage(this.pageIndex);
				if (this.msgCount - 1 > this.pageIndex) {
					nextButton.setVisibility(Button.VISIBLE);
				}
			} else {
				infoTab.performClick();
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSystemTitle();
		super.onCreate(savedInstanceState);

		this.dataCenter = TradeSession.getInstance();
		setContentView(R.layout.layout_message_dialog);
		infoTab = (RadioButton) findViewById(R.id.rbMsgTabInfo);
		warnTab = (RadioButton) findViewById(R.id.rbMsgTabWarn);
		moreButton = (Button) findViewById(R.id.btnMsgDialogMore);
		closeButton = (Button) findViewById(R.id.btnMsgDialogClose);
		prevButton = (Button) findViewById(R.id.btnMsgPre);
		nextButton = (Button) findViewById(R.id.btnMsgNext);
		msgContainer = (ScrollViewGroup) findViewById(R.id.svgMsg);
		// Both types are read before clearMessages runs further down, so these lists hold the rows
		// stored before this screen opened.
		pushMessages = MessageDatabase.getInstance(JQuoteMessageDialog.this)
				.queryMessages("info_type", 2);
		historyMessages = MessageDatabase.getInstance(JQuoteMessageDialog.this)
				.queryMessages("info_type", 1);
		gestureDetector = new GestureDetector(new SwipeGestureListener(
				this));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.msgType = bundle.getInt("iType");
			this.title = bundle.getString("title");
		}

		// Push bodies are built as createTime, a newline, then content. infoTab is checked and
		// drawn with the selected colour 0xFF101318 while warnTab gets 0xFF1D2228.
		if (this.msgType == -1 || this.msgType == 424) {

			Log.e("showNotification",
					"pushMsgPackets.size()" + pushMessages.size());

			if (pushMessages.size() > 0) {
				for (int k = 0; k < pushMessages.size(); k++) {
					this.dataCenter.pushMessages
							.add(new String[] {
									((PushMessage) pushMessages.get(k)).title,
									((PushMessage) pushMessages.get(k)).createTime
											+ "\n"
											+ ((PushMessage) pushMessages
													.get(k)).content });
				}
			}

			Log.e("showNotification", "I_QUOTE_INFOCENTER");

			this.wakeScreen();

			this.infoTab.setChecked(true);
			this.infoTab.setTextColor(getResources().getColor(
					R.color.hq_text_blue));

			warnTab.setTextColor(Color.WHITE);
            
			this.infoTab.setBackgroundColor(0xFF101318);
			warnTab.setBackgroundColor(0xFF1D2228);
		} else if (this.msgType == 2) {

			// History entries keep only title and content, with no time.
			if (historyMessages.size() > 0) {
				for (int k = 0; k < historyMessages.size(); k++) {
					this.dataCenter.historyMessages
							.add(new String[] {
									((PushMessage) historyMessages.get(k)).title,
									((PushMessage) historyMessages.get(k)).content });
				}
			}

			Log.e("showNotification", "EMTHistory");

			warnTab.setChecked(true);
			warnTab.setTextColor(getResources().getColor(R.color.hq_text_blue));
			this.infoTab.setTextColor(Color.WHITE);

			warnTab.setBackgroundColor(0xFF101318);
			this.infoTab.setBackgroundColor(0xFF1D2228);
			
			this.addHistoryMessages();
		}
		// Together with the branches above, each query result is appended to its shared list
		// exactly once, whatever msgType is. For an unrecognised msgType no tab is checked and an
		// empty page is shown.
		if (this.msgType != -1 && this.msgType != 424) {
			for (int k = 0; k < pushMessages.size(); k++) {
				this.dataCenter.pushMessages
						.add(new String[] {
								((PushMessage) pushMessages.get(k)).title,
								((PushMessage) pushMessages.get(k)).createTime
										+ "\n"
										+ ((PushMessage) pushMessages
												.get(k)).content });
			}
		}
		if (this.msgType != 2) {
			for (int k = 0; k < historyMessages.size(); k++) {
				this.dataCenter.historyMessages
						.add(new String[] {
								((PushMessage) historyMessages.get(k)).title,
								((PushMessage) historyMessages.get(k)).content });
			}
		}
		// Clearing happens after both lists are copied, so showAlert's later queries see only rows
		// stored after this point.
		MessageDatabase.getInstance(JQuoteMessageDialog.this).clearMessages();
		this.showMessages("");
		// 发送清除计数的广播
		Intent intent = new Intent(this.getPackageName()
				+ ".action.CLEAR_COUNT");
		// Uses 424, the same code this screen uses for push messages.
		intent.putExtra("iType", 424);
		this.sendBroadcast(intent);

		new DelayedLoadTask(
				JQuoteMessageDialog.this, (byte) 0).execute();

		// Tab, button and page-switch listeners are attached only after the first pages are built.
		warnTab.setOnClickListener(new WarnTabClickListener(this));
		infoTab.setOnClickListener(new InfoTabClickListener(this));
		moreButton.setOnClickListener(new PersonCenterClickListener(this));
		closeButton.setOnClickListener(new DismissClickListener(this));
		prevButton.setOnClickListener(new PrevPageClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));
		msgContainer.setPageSwitchListener(new PageChangeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The shared lists are cleared before finishing because onCreate appends to them and would
	 * otherwise repeat old entries. Every key returns false, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dataCenter.pushMessages.clear();
			this.dataCenter.historyMessages.clear();
			JQuoteMessageDialog.this.finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
