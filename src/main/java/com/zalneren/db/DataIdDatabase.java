/*
 * Keeps a lazily created SQLite helper over the TradeConstants.pushIdDbName database, whose only
 * table, DATAID, stores integer ids. insertInfoId records an id and hasInfoId reports whether one
 * is present; PushMsgAdapter uses the latter to pick a row's title color.
 */
package com.zalneren.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvirex.session.TradeConstants;

public final class DataIdDatabase extends SQLiteOpenHelper {

	private static DataIdDatabase instance;

	/**
	 * Synchronized, so concurrent first calls still create only one helper.
	 */
	public synchronized static DataIdDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DataIdDatabase(context);
		}
		return instance;
	}

	private DataIdDatabase(Context context) {
		super(context, TradeConstants.pushIdDbName, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// A failed CREATE is swallowed without marking the transaction successful, so
			// endTransaction rolls it back.
			db.execSQL("CREATE TABLE DATAID(info_save_id  INTEGER PRIMARY KEY)");
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CARDLIST");
		onCreate(db);
	}

	/**
	 * Errors such as a duplicate primary key are swallowed. The database is closed after each
	 * insert, and the next getWritableDatabase call reopens it.
	 */
	public final void insertInfoId(int info_save_id) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("insert into DATAID (info_save_id) values(?)",
					new Object[] { info_save_id });
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public final boolean hasInfoId(String id) {
		// a null id never matches a row
		if (id == null) {
			return false;
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from DATAID where info_save_id = ?", new String[] { id });
		return cursor.moveToNext();
	}
}
