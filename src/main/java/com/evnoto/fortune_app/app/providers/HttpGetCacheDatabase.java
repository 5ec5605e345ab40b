/*
 * Opens the SQLite database holding the httpcache table, which stores one response text per
 * request URI.
 */
package com.evnoto.fortune_app.app.providers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evnoto.fortune_app.app.utils.LogUtil;

class HttpGetCacheDatabase extends SQLiteOpenHelper {
	static final String table_getCache = "httpcache";
	private static final int VERSION = 1;

	HttpGetCacheDatabase(Context context) {
		super(context, HttpGetCacheDatabase.class.getSimpleName(), null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// uri is the primary key, so each URI has at most one row, and response defaults to an
			// empty string. A SQL failure is logged, not thrown.
			db.execSQL("create table if not exists httpcache( uri text not null," +
					"response text not null default ''" +
					" , primary key (uri)" +
					")");
			LogProvider.print(table_getCache, "表创建成功");
		} catch (SQLException e) {
			LogProvider.print("创建表失败", table_getCache, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		LogUtil.log();
		// onConfigure runs whenever a connection opens, before onCreate, so foreign keys are
		// enforced on every connection.
		db.setForeignKeyConstraintsEnabled(true);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
