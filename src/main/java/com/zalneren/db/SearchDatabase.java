/*
 * Keeps a search history of stock records in the search_list table of android_zscfgz.db, through a
 * lazily created singleton helper. saveStock flattens a SpriteRecord's byte fields into text
 * columns. loadStocks rebuilds SpriteRecord objects from the rows and returns them in the reverse
 * of the order the query produced. deleteStock removes rows by code, and clearSearchList empties
 * the table. Every operation closes the database at its end, so each call reopens it through the
 * helper.
 */
package com.zalneren.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.stock.protocol.SpriteRecord;
import com.welmefen.TextUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public final class SearchDatabase extends SQLiteOpenHelper {

	private static SearchDatabase instance;
	
	public synchronized static SearchDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SearchDatabase(context);
		}
		return instance;
	}
	
    private SearchDatabase(Context context) {
        super(context, "android_zscfgz.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE search_list (id integer primary key autoincrement,twname varchar(10),chname varchar(10),szTradeCode varchar(10),market short,code varchar(10),idec short,iLotSize short)");
            db.setTransactionSuccessful();
        }finally{
        db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates search_list, discarding all saved records.
        db.execSQL("DROP TABLE IF EXISTS search_list");
        onCreate(db);
    }

    public final void saveStock(SpriteRecord upStockInfo) {
    	// Synchronized on the instance, like clearSearchList, so a save and a clear never
    	// interleave; loadStocks and deleteStock take no lock.
    	synchronized (this) {
    		SQLiteDatabase db = getWritableDatabase();
    		try {
                // code comes from helper.code decoded as UTF-8, and both twname and chname come
                // from nameBytes read as UTF-16. market, szTradeCode, idec and iLotSize come from
                // helper.market, primaryBlock, kind and offsetX. With no transaction, a failure is
                // printed and skipped, and the database is still closed.
                db.execSQL("insert into search_list (code,twname,chname,market,szTradeCode,idec,iLotSize) values(?,?,?,?,?,?,?)", new Object[]{TextUtils2.decodeUtf8String(upStockInfo.helper.code),TextUtils2.readUtf16String(upStockInfo.nameBytes),
                TextUtils2.readUtf16String(upStockInfo.nameBytes),upStockInfo.helper.market,TextUtils2.decodeUtf8String(upStockInfo.primaryBlock),upStockInfo.kind,upStockInfo.offsetX});
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
            db.close();
            }
		}
    }
    
    public final void clearSearchList(){
    	  synchronized (this) {
    		  SQLiteDatabase db = getWritableDatabase();
    		  db.beginTransaction();
    	        try {
    	            db.execSQL("delete from search_list");
    	            db.setTransactionSuccessful();
    	        }finally{
    	        db.endTransaction();
    	        db.close();
    	        }
    	}
    }
    
    public final ArrayList loadStocks() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_list", null);
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
        	  // Despite its name, ch_name holds the code column; it fills both helper.code and
        	  // header below.
        	  String  ch_name=cursor.getString(cursor.getColumnIndex("code"));
        	  String  tw_name=cursor.getString(cursor.getColumnIndex("twname"));
        	  String chineseName=cursor.getString(cursor.getColumnIndex("chname"));
        	  short market=cursor.getShort(cursor.getColumnIndex("market"));
        	  String szTradeCode=cursor.getString(cursor.getColumnIndex("szTradeCode"));
        	  short idec=cursor.getShort(cursor.getColumnIndex("idec")); 
        	  short ILotSize=cursor.getShort(cursor.getColumnIndex("iLotSize")); 
			  SpriteRecord rec=new  SpriteRecord();
				    rec.helper.code=ch_name.getBytes();
				try {
					tw_name.getBytes("unicode");
					// chname is re-encoded as UTF-16LE for setBuffers, and the platform default
					// charset is used only if that encoding is unsupported.
					rec.setBuffers(chineseName.getBytes("UTF-16LE"));
				} catch (UnsupportedEncodingException e) {
					tw_name.getBytes();
					rec.setBuffers(chineseName.getBytes());
					e.printStackTrace();
				}
			
			     // market fills both recordId and helper.market.
			     rec.recordId=market;
			     rec.helper.market=market;
			     rec.primaryBlock = szTradeCode.getBytes();
				 // idec is narrowed to byte, so values outside -128..127 wrap, e.g. 200 becomes
				 // -56.
				 rec.kind= (byte) idec;
				 rec.offsetX=ILotSize;
				 rec.header=ch_name.getBytes();
				 // Runs after helper.code and helper.market are assigned, so whatever it takes
				 // from helper includes them.
				 rec.core.session.copyFrom(rec.helper);
	             arrayList.add(rec);
        }
        cursor.close();
        db.close();
        // Reverses the rows as read, so the last row the query returned comes first.
        Collections.reverse(arrayList);
        return arrayList;
    }
    
	public final void deleteStock(SpriteRecord stockInfo) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Deletes every row with a matching code, so repeated saves of the same stock are all
			// removed.
			db.execSQL("delete from search_list where code=?",
					new Object[] { TextUtils2
							.decodeUtf8String(stockInfo.helper.code) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
