package com.cyvotia.app273661.util;

import com.cyvotia.app273661.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	
	/**
	 * One instance is shared by all calls, one at a time; digest() resets it after each hash.
	 */
	private static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportException(e);
		}
	}
	
	public static synchronized String md5(String input) {
		// If MD5 can't be obtained, the input itself is returned.
		String result = input;
		
		try {
			if(digest == null) {
				digest = MessageDigest.getInstance("MD5");				
			}
			byte[] hash = digest.digest(input.getBytes());
			// BigInteger drops leading zeros; the loop below pads back to 32 hex digits.
			result = new BigInteger(1, hash).toString(16); // base 16 value
	     
	         while(result.length() < 32) {
	             result = "0" + result;
	         }
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.reportException(nsae);
		}
		
		return result;
	}
	
}
