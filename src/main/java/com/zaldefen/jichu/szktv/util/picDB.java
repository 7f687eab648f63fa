/*
 * Stores downloaded pictures in the SQLite table pic of pic.db, one row per picture with its name,
 * bytes and class id. The constructor opens the writable database at once, and every method uses
 * that one handle until dbClose. The tests open and close a fresh instance for each read or write.
 */
package com.zaldefen.jichu.szktv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件数据库：按类别保存图片，名称为图片的字节数
 */
public class picDB extends SQLiteOpenHelper {
	private static final String TABLE = "pic";
	private SQLiteDatabase db;

	public picDB(Context context) {
		super(context, "pic.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table is created on first open. Because _id autoincrements, it records insertion
		// order, which getAll sorts by.
		db.execSQL("create table " + TABLE
				+ " (_id integer primary key autoincrement, picname text, picbyte blob, classid integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 某类别的全部图片，没有时返回 null */
	public picItem[] getAll(int classId) {
		// Reads the rows of one class ordered by _id, so pictures come back in the order they were
		// inserted.
		Cursor c = db.query(TABLE, new String[] { "picname", "picbyte" },
				"classid = ?", new String[] { "" + classId }, null, null, "_id");
		try {
			if (c.getCount() == 0) {
				return null;
			}
			picItem[] items = new picItem[c.getCount()];
			// The cursor starts before the first row, so each moveToNext fills index i from 0 up
			// to getCount - 1.
			for (int i = 0; c.moveToNext(); i++) {
				items[i] = new picItem();
				items[i].setPicname(c.getString(0));
				items[i].setPicbyte(c.getBlob(1));
			}
			return items;
		} finally {
			// The cursor is closed on every path, including the early null return.
			c.close();
		}
	}

	public void insert(picItem item) {
		db.insert(TABLE, null, values(item));
	}

	/** 替换该类别的图片 */
	public void update(picItem item) {
		// Rewrites every row whose classid matches with the item's name and bytes. A class that
		// has no rows stays empty, because nothing matches.
		db.update(TABLE, values(item), "classid = ?", new String[] { "" + item.getClassId() });
	}

	public void deleteByName(String picname) {
		// Removes every row with this name, whatever its class.
		db.delete(TABLE, "picname = ?", new String[] { picname });
	}

	public void dbClose() {
		close();
	}

	private ContentValues values(picItem item) {
		ContentValues v = new ContentValues();
		v.put("picname", item.getPicname());
		v.put("picbyte", item.getPicbyte());
		v.put("classid", item.getClassId());
		return v;
	}
}
