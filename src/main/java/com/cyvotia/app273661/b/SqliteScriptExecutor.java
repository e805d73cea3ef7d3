/*
 * Runs script statements loaded from an asset against an SQLite database, wrapping each query's
 * cursor as a CursorScriptResult.
 */
package com.cyvotia.app273661.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends AssetScriptExecutor {
	private SQLiteDatabase database;
	
	public SqliteScriptExecutor(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}

	public final ScriptResult query(String sql) {
		Cursor cursor = database.rawQuery(sql, null);
		return new CursorScriptResult(cursor);
	}

	public final void executeUpdate(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		// The compiled statement is closed even when execute throws, and the SQL error then
		// reaches executeAll, which logs it. Inserts follow the same path.
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

	public final void executeInsert(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
}
