/*
 * Log viewer screen: its first list shows the query labels from LogFiles, and item clicks there
 * and on the second list, plus the back, delete and exit buttons, are handed to separate listener
 * classes that each receive this activity.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavex.LogFiles;
import com.lorsaren.xhdz.R;

import java.io.File;
import java.util.ArrayList;

public class CheckActivity extends Activity {
    TextView textView;
    ArrayAdapter adapter;
    Button deleteButton;
    ListView listView;
    ScrollView scrollView;
    Button exitButton;
    Button backButton;
    ArrayList items = new ArrayList();
    File file;
    ListView secondListView;
    public LogTypeClickListener listener;
    static int counter1 = 0;
    static int counter2 = 0;
    static int counter3 = 0;

    @Override
    protected void onCreate(Bundle predata) {
        super.onCreate(predata);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.layout_setup_check);
        listView = ((ListView) findViewById(R.id.listview));
        secondListView = (ListView) findViewById(R.id.listview2);
        textView = (TextView) findViewById(R.id.textview);
        backButton = (Button) findViewById(R.id.buttonback);
        exitButton = (Button) findViewById(R.id.buttonexit);
        deleteButton = (Button) findViewById(R.id.buttondelete);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        exitButton.setOnClickListener(new CheckActivityFinishListener(this));
        backButton.setOnClickListener(new LogBackClickListener(this));
        adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, LogFiles.getQueryLabels());
        // Error and trade log files are loaded here in onCreate, before any list item can be
        // clicked.
        LogFiles.loadErrorFiles();
        LogFiles.loadTradeFiles();
        listView.setAdapter(adapter);
        // A zero cache colour hint makes the list's scroll cache transparent, so the background
        // shows while scrolling.
        listView.setCacheColorHint(0);
        secondListView.setOnItemClickListener(new LogFileClickListener(this));
        deleteButton.setOnClickListener(new LogDeleteClickListener(this));
        listView.setOnItemClickListener(new LogTypeClickListener(this));
    }
}
