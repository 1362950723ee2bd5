/*
 * Screen for picking a trade server from the connector's server list, shown either as a sectioned
 * list with a letter side bar or as a filtered search list. onCreate builds the views and, if the
 * list is already there, both adapters; otherwise it sends code 86. Code 883 in handleCode builds
 * the adapters and, if a keyword is set, sends code 38 again. Code 38 filters the search list by
 * keyword and shows it in place of the main list and side bar.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.trade.adapter.MySideBar;
import com.lorsaren.trade.adapter.OnItemSelectedListener;
import com.lorsaren.trade.adapter.SearchListAdapter;
import com.lorsaren.trade.adapter.SectionedListAdapter;
import com.lorsaren.trade.adapter.TradeServerInfo;
import com.lorsaren.xhdz.R;

import java.util.List;

public class TradeServerSelectPage extends ActivityInterface implements OnItemSelectedListener {
   /**
    * Shows the letter just picked on the side bar; onItemSelected makes it visible and posts
    * hideTask one second later.
    */
   TextView letterHint;
   private HideTask hideTask = new HideTask(this, (byte)0);
   ListView listView;
   ListView searchListView;
   MySideBar sideBar;
   List items;
   EditText searchText;
   ImageView clearButton;
   SearchListAdapter searchAdapter;
   /**
    * Search text; while it is empty, code 38 does nothing and code 883 sends no code 38.
    */
   CharSequence keyword = "";
   /**
    * Records whether the connector's server list was non-null at the last wakeScreen call.
    */
   private boolean hasData = false;
   /**
    * Position of the last side-bar match; findPosition returns it unchanged when no row matches.
    */
   private int selectedIndex;
   private Handler handler = new SearchHandler(this);
   private SectionedListAdapter listAdapter;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.layout_search_list);
      this.listView = (ListView)this.findViewById(R.id.lvShow);
      this.searchListView = (ListView)this.findViewById(R.id.lvShowSearch);
      this.sideBar = (MySideBar)this.findViewById(R.id.myView);
      this.letterHint = (TextView)this.findViewById(R.id.tvLetter);
      this.clearButton = (ImageView)this.findViewById(R.id.ibSearchClear);
      this.searchText = (EditText)this.findViewById(R.id.etSearchText);
      this.sideBar.init();
      this.listView.setTextFilterEnabled(true);
      this.letterHint.setVisibility(View.INVISIBLE);
      this.selectedIndex = 0;
      // hasData starts false, so the branch below depends only on whether wakeScreen finds a
      // non-null server list.
      this.wakeScreen();
      if(this.hasData) {
         this.listAdapter = new SectionedListAdapter(this, this.items);
         this.searchAdapter = new SearchListAdapter(this, this.items);
         this.listView.setAdapter(this.listAdapter);
         this.searchListView.setAdapter(this.searchAdapter);
         this.searchListView.setTextFilterEnabled(true);
      } else {
         StatusNotifier.sendMessage(86);
      }

      this.sideBar.setOnItemSelectedListener(this);
      this.searchText.addTextChangedListener(new SearchTextWatcher(this));
      this.clearButton.setOnClickListener(new ClearButtonClickListener(this));
      this.listView.setOnItemClickListener(new ListItemClickListener(this));
      this.searchListView.setOnItemClickListener(new SearchItemClickListener(this));
      this.listView.setOnTouchListener(new ListTouchListener(this));
      this.searchListView.setOnTouchListener(new SearchTouchListener(this));
   }

   @Override
   public final void onItemSelected(String letter) {
      this.hideKeyboard();
      this.letterHint.setText(letter);
      this.letterHint.setVisibility(View.VISIBLE);
      // Removing the pending hideTask before posting again means only the latest letter's task
      // runs, one second after that letter was picked.
      this.handler.removeCallbacks(this.hideTask);
      this.handler.postDelayed(this.hideTask, 1000L);
      // Only a null list gives a negative result, so with data the list always jumps, back to the
      // previous position if no row matches.
      if(this.findPosition(letter) >= 0) {
         this.selectedIndex = this.findPosition(letter);
         this.listView.setSelection(this.selectedIndex);
      }

   }

   /**
    * Returns the first row whose sortKey starts with letter and whose name has no '#'; for
    * sortKeys A, B, C the letter "B" gives 1. With a non-empty list, "#" always gives 0, and a
    * letter with no match returns the previous selectedIndex.
    */
   private int findPosition(String letter) {
      if(this.items == null) {
         return -1;
      }
      int count = this.items.size();

      for(int index = 0; index < count; ++index) {
         if(((TradeServerInfo)this.items.get(index)).sortKey.startsWith(letter) && !((TradeServerInfo)this.items.get(index)).name.contains("#")) {
            this.selectedIndex = index;
            break;
         }

         if(letter.equals("#")) {
            this.selectedIndex = 0;
            break;
         }
      }

      return this.selectedIndex;
   }

   @Override
   public final void handleCode(int code) {
      super.handleCode(code);
      switch(code) {
      // A non-empty keyword filters the search adapter and swaps the search list and clear button
      // in for the main list and side bar.
      case 38:
         if(!this.keyword.equals("")) {
            this.searchAdapter.getFilter().filter(this.keyword);
            this.clearButton.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.searchListView.setVisibility(View.VISIBLE);
            this.sideBar.setVisibility(View.INVISIBLE);
         }
         break;
      // hasData is set true first, but wakeScreen sets it back to false if the connector's list is
      // still null; both adapters are then built over the same items.
      case 883:
         this.hasData = true;
         this.wakeScreen();
         this.listAdapter = new SectionedListAdapter(this, this.items);
         this.searchAdapter = new SearchListAdapter(this, this.items);
         this.listView.setAdapter(this.listAdapter);
         this.searchListView.setAdapter(this.searchAdapter);
         this.searchListView.setTextFilterEnabled(true);
         StatusNotifier.sendMessage(87);
         if(!this.keyword.equals("")) {
            StatusNotifier.sendMessage(38);
         }
      }

   }

   /**
    * items refers to the connector's own list object, and hasData records whether that list is
    * non-null.
    */
   private void wakeScreen() {
      this.items = JMain.instance.connector.tradeServers;
      if(this.items == null) {
         this.hasData = false;
      } else {
         this.hasData = true;
      }

   }

   /**
    * Clears focus from the search box and hides the soft keyboard for its window; onItemSelected
    * calls it before jumping to a letter.
    */
   final void hideKeyboard() {
      this.searchText.clearFocus();
      ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
   }
}
