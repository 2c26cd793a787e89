/*
 * Keeps one BankDetails record in a single SQLite table. updateUserInfo updates every row and
 * inserts only when no row changed, so repeated calls overwrite the record rather than add rows.
 * The schema is at version 1, and onUpgrade drops the table and rebuilds it, which discards the
 * stored record.
 */
package com.zennero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennero.model.BankDetails;

/**
 * Local store of the submitted user info: one table holding one row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "userinfo.db";
	static final String TABLE_USER_INFO = "user_info";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is TEXT, balance included, so the values are stored exactly as
		// the bean's strings hold them.
		db.execSQL("CREATE TABLE " + TABLE_USER_INFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " bank_name TEXT, mobile_linked TEXT, holder_name TEXT, last_updated TEXT,"
				+ " account_type TEXT, upi_id TEXT, balance TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
		onCreate(db);
	}

	/**
	 * Updates the row when there is one (returns the count updated), else inserts it (returns the
	 * new row id, -1 on failure).
	 */
	public long updateUserInfo(BankDetails details) {
		ContentValues values = new ContentValues();
		values.put("bank_name", details.getBankName());
		values.put("mobile_linked", details.getMobileLinked());
		values.put("holder_name", details.getHolderName());
		values.put("last_updated", details.getLastUpdated());
		values.put("account_type", details.getAccountType());
		values.put("upi_id", details.getUpiId());
		values.put("balance", details.getBalance());
		SQLiteDatabase db = getWritableDatabase();
		// The null where clause matches every row. On an empty table the update returns 0, which
		// is the only case that falls through to the insert.
		long result = db.update(TABLE_USER_INFO, values, null, null);
		if (result == 0)
			result = db.insert(TABLE_USER_INFO, null, values);
		// The handle is closed on each call, so the next call reopens the database through
		// getWritableDatabase.
		db.close();
		return result;
	}
}
