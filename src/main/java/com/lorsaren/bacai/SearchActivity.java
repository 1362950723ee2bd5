/*
 * A stock search screen. Text typed on an on-screen keyboard goes to the shared TradeSession, and
 * its results arrive through handleCode to fill the list. On open, the screen shows the saved
 * search history and copies each saved record into the session's searchResults, so list positions
 * match record positions. resultItems holds one name and code map per row for SearchResultAdapter,
 * and the history list is mirrored in SearchDatabase.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.zalneren.db.SearchDatabase;
import com.elsalix.framework.NewStockKeyboardView;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends ActivityInterface implements View.OnClickListener {
   
    ArrayList history;
	LayoutInflater inflater;
	TradeSession appState;
	EditText searchInput;
	List resultItems;
	
	NewStockKeyboardView keyboardView;
	SearchResultAdapter resultAdapter;
	private ListView resultList;
	private TextView historyView;
	

	AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

	Runnable delayedTask = new SearchRunnable(this);
	
	/**
	 * Adds a copy of the record to the front of the history and the database unless a record with
	 * a matching helper is already there; a null record is ignored. The list is capped at 20:
	 * adding a 21st entry deletes the last, oldest one from both the list and the database.
	 */
	public static void addToHistory(SpriteRecord stockRecord, ArrayList his, Activity act) {

		if (stockRecord == null)
			return;
		boolean have = false;
		for (int i = 0, size = his.size(); i < size; i++) {
			SpriteRecord r = (SpriteRecord)his.get(i);
			if (r.helper.matches(stockRecord.helper)) {
				have = true;
			}
		}
		if (!have) {
			SpriteRecord record = new SpriteRecord();
			record.assignFrom(stockRecord);
			SearchDatabase.getInstance(act).saveStock(record);
			his.add(0, record);
			//如果ArrayList的size大于20，强制移除第一个
			if(his.size() > 20){		
				SpriteRecord rrecord = (SpriteRecord)his.get(his.size() - 1);
				SearchDatabase.getInstance(act).deleteStock(rrecord);
				his.remove(his.size() - 1);
			}		
		}
	}
	
	public final void wakeScreen() {
		try {
			// Only text longer than six characters triggers the note; empty text or one to six
			// characters passes silently, and the steps below still run in every case.
			if (searchInput.getText().length() > 0 && searchInput.getText().length() <= 6) {
			} else if (searchInput.getText().length() == 0) {
			} else {
				StatusNotifier.sendText(getString(R.string.search_check_note2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Rows are emptied even when the trimmed text is blank, which leaves an empty list and
		// starts no search.
		if (resultAdapter != null) {
			resultItems.clear();
			resultAdapter.notifyDataSetChanged();
		}
		String t = searchInput.getText().toString().trim();
		// Whitespace-only text does not search; otherwise the history label is hidden and the
		// query goes to the session.
		if (!"".equals(t)) {
			historyView.setVisibility(View.GONE);
			appState.searchStock(t);
		}
	}

	@Override
	public final void handleCode(int code) {
		switch (code) {
		case 83:
		case 84:
			// Codes 83 and 84 are handled alike. A null searchResults leaves the list untouched,
			// and the adapter is created on the first result and only refreshed after that.
			if (null != appState.searchResults){
				historyView.setVisibility(View.GONE);
				resultItems = appState.getResultItems();
				if (resultAdapter == null) {
					resultAdapter = new SearchResultAdapter(SearchActivity.this);
					resultList.setAdapter(resultAdapter);
				} else {
					resultAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 14212:
			historyView.setVisibility(View.GONE);
			StatusNotifier.sendText(getString(R.string.search_nodata));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected final void initViews(ActivityInterface inter) {
		super.initViews(inter);
		setContentView(R.layout.activity_search);
	}
	
	@Override
	protected void onActivityResult(int rqstid, int respid, Intent result) {
		super.onActivityResult(rqstid, respid, result);
		// When a screen started from here returns RESULT_OK, this one passes the same result up
		// and closes as well.
		if (respid == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSystemTitle();
		super.onCreate(savedInstanceState);
		appState = TradeSession.getInstance();
		inflater = LayoutInflater.from(this);

		TextView v = (TextView) findViewById(R.id.title_view);
		v.setText(getResources().getString(R.string.gpcx));

		View left = findViewById(R.id.left_btn);
		left.setVisibility(View.GONE);

		View search = findViewById(R.id.search_btn);
		search.setVisibility(View.GONE);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);

		historyView = (TextView) findViewById(R.id.search_history);

		keyboardView = (NewStockKeyboardView) findViewById(R.id.new_stock_keyboard_view);

		Button del = (Button) findViewById(R.id.search_del_btn);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		searchInput = (EditText) findViewById(R.id.search_page_autoEdit);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		this.resultList = (ListView) findViewById(R.id.search_page_list);
		this.resultList.setOnItemClickListener(new SearchItemClickListener(this));

		del.setOnClickListener(new ClearTextListener(this));

		keyboardView.setEditText(searchInput);
		keyboardView.setKeyboardListener(new SearchCallbackHandler(this));
		
		// Results start again from page zero each time the screen opens.
		appState.searchPage = 0;
		
		history = SearchDatabase.getInstance(this).loadStocks();
		if (resultItems == null) {
			resultItems = new ArrayList();
		}
		// History rows appear only when loadStocks returns a list. searchResults is replaced by
		// copies of it, index for index, so row i matches searchResults[i].
		if (history != null) {
			historyView.setVisibility(View.VISIBLE);
			appState.searchResults = null;
			appState.searchResults = new SpriteRecord[history.size()];
			for(int i = 0 ; i < history.size() ; i++){
				appState.searchResults[i] = new SpriteRecord();
				SpriteRecord record = (SpriteRecord) history.get(i);
				appState.searchResults[i].assignFrom(record);
				Log.e("mDtpress.pseSwitchOver[i]",TextUtils2.readUtf16String(appState.searchResults[i].nameBytes));
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("name", TextUtils2.readUtf16String(record.nameBytes));
				item.put("code", TextUtils2.decodeUtf8String(record.helper.code));
				resultItems.add(item);
			}
			resultAdapter = new SearchResultAdapter(SearchActivity.this);
			resultList.setAdapter(resultAdapter);
			resultList.setOnScrollListener(scrollListener);
		}
	}
}
