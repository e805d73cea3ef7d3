/*
 * Row reader returned by ScriptExecutor.query, where each read advances and the caller closes it.
 */
package com.cyvotia.app273661.b;

public abstract class ScriptResult {
	public abstract boolean hasRow();
	
	public abstract boolean readBoolean();
	public abstract long readLong();
	
	public abstract boolean hasColumn(String columnName);
	
	public abstract void close();
}
