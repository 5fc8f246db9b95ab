/*
 * Wraps a single-table SQLite database through an anonymous SQLiteOpenHelper. Callers must call
 * open before createMessage, getAllMessages or deleteMessageByPid, because those use the database
 * field that open sets, and they should call close when done.
 */
package com.ixtero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The stored push messages, in SQLite: one row a message, with its text and its date.
 */
public class PushTable {

	private static final String TABLE = "push";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public PushTable(Context context) {
		// Version 1 of push.db; onCreate runs only when the file doesn't exist yet.
		helper = new SQLiteOpenHelper(context, "push.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE
						+ " (pid INTEGER PRIMARY KEY AUTOINCREMENT, pname TEXT, unitprice TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public long createMessage(PushItems pushItem) {
		ContentValues values = new ContentValues();
		values.put("pname", pushItem.getMessage());
		values.put("unitprice", pushItem.getDate());
		// Returns the new row's pid, or -1 when the insert fails, as SQLiteDatabase.insert does.
		return database.insert(TABLE, null, values);
	}

	/**
	 * Every message, in the order stored.
	 */
	public ArrayList<PushItems> getAllMessages() {
		ArrayList<PushItems> messages = new ArrayList<PushItems>();
		// All columns come back in table order, so column 0 is pid, 1 the text and 2 the date;
		// sorting by the AUTOINCREMENT pid gives insertion order.
		Cursor cursor = database.query(TABLE, null, null, null, null, null, "pid");
		while (cursor.moveToNext()) {
			PushItems pushItem = new PushItems();
			pushItem.setPid(cursor.getLong(0));
			pushItem.setMessage(cursor.getString(1));
			pushItem.setDate(cursor.getString(2));
			messages.add(pushItem);
		}
		cursor.close();
		return messages;
	}

	public void deleteMessageByPid(long pid) {
		// Deleting a pid that isn't there changes nothing.
		database.delete(TABLE, "pid = ?", new String[] { String.valueOf(pid) });
	}
}
