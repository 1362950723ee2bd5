/*
 * Lists the stock code strings passed in the "strCode" extra. Tapping one makes the session's
 * searchResults the active stock list, selects the tapped record as current, records it in the
 * search history and closes with RESULT_OK. Row positions must line up with searchResults, because
 * the tapped position indexes both.
 */
package com.lorsaren.bacai;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.zalneren.db.SearchDatabase;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;

public class SearchResaultActivity extends ListActivity 
{
	private ArrayList history;
	private String[] stockCodes = null;
	
	/**
	 * Appends the record to the end of the history and saves it unless a matching helper is
	 * already present. Past ten entries, the first and oldest entry is deleted from both the list
	 * and the database.
	 */
	private void addToHistory(SpriteRecord stockRecord)
	{
		int i = 0;
		boolean have = false;
		for (int size = this.history.size(); i < size; i++)
		{
			SpriteRecord r = (SpriteRecord)this.history.get(i);
			if (r.helper.matches(stockRecord.helper))
				have = true;
		}
		if (!have)
		{
			SpriteRecord record = new SpriteRecord();
			record.assignFrom(stockRecord);
			SearchDatabase.getInstance(this).saveStock(record);
			this.history.add(record);
			if (this.history.size() > 10)
			{
				SpriteRecord rrecord = (SpriteRecord)this.history.get(0);
				SearchDatabase.getInstance(this).deleteStock(rrecord);
				this.history.remove(0);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.history = SearchDatabase.getInstance(this).loadStocks();
		stockCodes = getIntent().getStringArrayExtra("strCode");
		setListAdapter(new ArrayAdapter<String>(this,R.layout.item_list_item,stockCodes));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		ActivityInterface.fromSearch = true;

		TradeSession.getInstance().quoteState.refreshing = false;
		
		TradeSession.getInstance().stockList = null;
		TradeSession.getInstance().stockList = TradeSession.getInstance().searchResults;
		ActivityInterface.stockCount = TradeSession.getInstance().stockList.length;
		
		// stockIndex is the tapped row, which is also the record's index in the new stockList.
		ActivityInterface.stockIndex = position;
		
		TradeSession.getInstance().setCurrentRecord(TradeSession.getInstance().stockList[position]);
		
		Log.e("搜索结果界面点击", "position" + position + "pse_arr_CheckStock[position]" +  TextUtils2.decodeUtf8String(TradeSession.getInstance().stockList[position].header));
		
		addToHistory(TradeSession.getInstance().currentRecord);
		
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1);
		finish();
		
	}
}
