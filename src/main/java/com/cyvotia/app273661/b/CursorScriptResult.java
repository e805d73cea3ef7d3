/*
 * Adapts an Android Cursor to ScriptResult, reading column index 1 of the current row and
 * advancing after each read.
 */
package com.cyvotia.app273661.b;

import android.database.Cursor;

public final class CursorScriptResult extends ScriptResult {
	private Cursor cursor;
	private boolean rowAvailable = false;
	
	public CursorScriptResult(Cursor cursor) {
		this.cursor = cursor;
		// Positions the cursor on the first row, and false here means the query returned no rows.
		this.rowAvailable = cursor.moveToFirst();
	}
	
	public final boolean hasRow() {
		return rowAvailable;
	}

	public final boolean readBoolean() {
		boolean result = cursor.getInt(1) == 1;
		rowAvailable = cursor.moveToNext();
		return result;
	}

	public final long readLong() {
		long result = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return result;
	}

	public final boolean hasColumn(String columnName) {
		return (cursor.getColumnIndex(columnName) >= 0);
	}

	public final void close() {
		cursor.close();
	}
}
