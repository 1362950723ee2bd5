/*
 * Stores push messages in the DATA table of the TradeConstants.pushDbName database, reached
 * through a lazily created synchronized singleton. insertMessage writes one PushMessage,
 * hasMessage tests for an info_id, loadMessages returns every row, queryMessages returns the rows
 * where a named column equals an integer, and clearMessages empties the table. Each write method
 * and both list readers close the database when done, and the next getReadableDatabase or
 * getWritableDatabase call reopens it.
 */
package com.zalneren.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvirex.session.TradeConstants;
import com.stock.protocol.PushMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageDatabase extends SQLiteOpenHelper {

	private static MessageDatabase instance;

	public synchronized static MessageDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDatabase(context);
		}
		return instance;
	}

	private MessageDatabase(Context context) {
		super(context, TradeConstants.pushDbName, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// There is no catch here, so a failure rolls back and propagates, and opening the
			// helper then fails.
			db.execSQL("CREATE TABLE DATA (_id integer primary key autoincrement,info_type integer,info_id integer,info_title varchar(250),info_content varchar(2000),create_time varchar(50),type_name varchar(50),read_status integer)");
			Log.i("PMOpenHelper", "Crate table---------------------");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(db);
	}

	public final void insertInfoId(int info_save_id) {
		SQLiteDatabase db = getWritableDatabase();
		// Any error from the statement is swallowed, so the caller gets no signal about whether a
		// row was written.
		db.beginTransaction();
		try {
			db.execSQL("insert into DATAID (info_save_id) values(?)",
					new Object[] { info_save_id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			// the transaction is ended and the database closed whether or not the insert succeeds
			db.endTransaction();
			db.close();
		}
	}

	public final void insertMessage(PushMessage message) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Values are bound in the column order listed. Because _id is AUTOINCREMENT, later
			// inserts get larger ids. Any exception propagates after rollback and close.
			db.execSQL("insert into DATA (info_type,info_id,info_title,info_content,create_time,type_name,read_status) values(?,?,?,?,?,?,?)",
					new Object[] { message.infoType, message.infoId, message.title,
							message.content, message.createTime, message.typeName, message.readStatus });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * The int is concatenated directly into the SQL; the result is true as soon as one row has
	 * that info_id.
	 */
	public final boolean hasMessage(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from DATA where info_id = " + id, null);
		return cursor.moveToNext();
	}

	public final List loadMessages() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from DATA", null);
		List msgs = new ArrayList();
		while (cursor.moveToNext()) {
			// Each column is read as a string, and info_type, info_id and read_status go through
			// Integer.parseInt, so a NULL or non-numeric value in those columns throws
			// NumberFormatException.
			String  info_type=cursor.getString(cursor.getColumnIndex("info_type"));
			String  info_id=cursor.getString(cursor.getColumnIndex("info_id"));
			String  info_title=cursor.getString(cursor.getColumnIndex("info_title"));
			String info_content=cursor.getString(cursor.getColumnIndex("info_content"));
			String  create_time=cursor.getString(cursor.getColumnIndex("create_time")); 
			String  type_name=cursor.getString(cursor.getColumnIndex("type_name")); 
			String  read_status=cursor.getString(cursor.getColumnIndex("read_status")); 
			PushMessage msg = new PushMessage(Integer.parseInt(info_type), Integer.parseInt(info_id), info_title,
					info_content, create_time, type_name, Integer.parseInt(read_status));
			msgs.add(msg);
		}
		cursor.close();

		db.close();

		return msgs;
	}

	public final List queryMessages(String selection, int selectionValue) {
		SQLiteDatabase db = getReadableDatabase();
		// The column name is appended verbatim: selection "read_status" with value 0 builds
		// "select * from DATA where read_status=0".
		StringBuilder where = new StringBuilder("select * from DATA where ");
		where.append(selection);
		where.append("=" + selectionValue);
		System.out.println(where.toString());
		Cursor cursor = db.rawQuery(where.toString(), null);
		List msgs = new ArrayList();
		// The count is logged before iteration; the row mapping that follows matches loadMessages.
		Log.i("PMOpenHelper", "count=" + cursor.getCount());
		while (cursor.moveToNext()) {
			String  info_type=cursor.getString(cursor.getColumnIndex("info_type"));
			String  info_id=cursor.getString(cursor.getColumnIndex("info_id"));
			String  info_title=cursor.getString(cursor.getColumnIndex("info_title"));
			String info_content=cursor.getString(cursor.getColumnIndex("info_content"));
			String  create_time=cursor.getString(cursor.getColumnIndex("create_time")); 
			String  type_name=cursor.getString(cursor.getColumnIndex("type_name")); 
			String  read_status=cursor.getString(cursor.getColumnIndex("read_status")); 
			PushMessage msg = new PushMessage(Integer.parseInt(info_type), Integer.parseInt(info_id), info_title,
					info_content, create_time, type_name, Integer.parseInt(read_status));
			msgs.add(msg);
		}
		cursor.close();

		db.close();

		return msgs;
	}

	public final void clearMessages() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Removes every row but keeps the table; under AUTOINCREMENT the _id sequence
			// continues instead of restarting.
			db.execSQL("delete from DATA");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
