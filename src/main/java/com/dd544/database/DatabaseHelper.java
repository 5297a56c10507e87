/*
 * Opens the SQLite file that stores favorites and creates its single table, users, with columns
 * _id, folder and position, on first open.
 */
package com.dd544.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Version 50; onUpgrade is empty, so raising this number leaves an existing table as it
		// is.
		super(context, "weixue123.db", null, 50);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id as integer primary key is assigned automatically on insert and gives newest-first
		// ordering.
		String sqlString = "CREATE TABLE IF NOT EXISTS users(_id integer primary key ,folder integer,position integer)";
		db.execSQL(sqlString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
