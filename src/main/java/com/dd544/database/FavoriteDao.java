/*
 * Data access for favorites, each identified by a folder and position pair in the users table. The
 * constructor opens a writable database that every method uses until close. insert checks exists
 * first, so a pair is stored once; getFavorites reads every row newest first.
 */
package com.dd544.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dd544.model.Favorite;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {
	private SQLiteDatabase db;
	private DatabaseHelper helper;
	private static FavoriteDao instance;

	public FavoriteDao(Context ctx) {
		helper = new DatabaseHelper(ctx);
		// The database stays open for the life of this object; after close no method can use it.
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加记录，已存在时返回0
	 */
	public synchronized long insert(int folder, int position) {
		// An existing pair returns 0; otherwise SQLiteDatabase.insert returns the new row id, or
		// -1 on error.
		if (!exists(folder, position)) {
			ContentValues values = new ContentValues();
			values.put("folder", folder);
			values.put("position", position);
			return db.insert("users", null, values);
		}
		return 0;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		helper.close();
		instance = null;
	}

	/**
	 * 删除记录
	 */
	public synchronized int delete(int folder, int position) {
		// Returns the number of rows removed, 0 when the pair is not stored.
		return db.delete("users", "folder=" + folder + " and position="
				+ position, null);
	}

	/**
	 * 获取学习记录
	 * 
	 * @return 返回取得的列表，无列表则返回空的列表
	 * 
	 */
	public synchronized List<Favorite> getFavorites() {
		List<Favorite> favorites = new ArrayList<Favorite>();
		// Null columns select every column in table order: 0 _id, 1 folder, 2 position, which the
		// indexes below rely on.
		Cursor c = db.query("users", null, null, null, null, null, "_id DESC");
		// With no rows, moveToFirst fails and isAfterLast is true, so the loop is skipped and the
		// list comes back empty.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Favorite favorite = new Favorite();
			favorite.setFolder(c.getInt(1));
			favorite.setPosition(c.getInt(2));
			favorites.add(favorite);
			c.moveToNext();
		}
		c.close();
		return favorites;
	}

	/**
	 * 是否存在
	 */
	public synchronized boolean exists(int folder, int position) {
		Cursor cursor = db.query("users", null, "folder=" + folder
				+ " and position=" + position, null, null, null, null);
		// True only when at least one row matches the pair.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}
}
