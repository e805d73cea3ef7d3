package com.cyvotia.app273661.util;

public final class StringUtils {
	
	/**
	 * True for null, empty or blank strings
	 */
	public static final boolean isEmpty(String str) {
		if(str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Like isEmpty, but also treats the text "null" as empty
	 */
	public static final boolean isEmptyOrNull(String str) {
		
		if(!isEmpty(str)) {
			// The check is trimmed and case-insensitive, so " NULL " also counts as empty.
			return str.trim().equalsIgnoreCase("null");
		}
		return true;
	}
}
