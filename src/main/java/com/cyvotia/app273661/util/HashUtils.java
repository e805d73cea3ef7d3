/*
 * Hashes a string's default-charset bytes with MD5 and returns the 16-byte digest as 32 lowercase
 * hex characters, or an empty string if MD5 is unavailable.
 */
package com.cyvotia.app273661.util;

import com.cyvotia.app273661.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

	public static final String md5Hex(String toDigest) {
		String digestStr = "";
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(toDigest.getBytes());
			byte[] digestBytes = digest.digest();
			
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < digestBytes.length; i++) {
				String hexStr = Integer.toHexString(0xFF & digestBytes[i]);
				// Single digits are padded, so byte 0x0A gives "0a" rather than "a"; the 0xFF mask
				// stops negative bytes widening to eight hex digits.
				if(hexStr.length() == 1) {
					sb.append("0");
				}
				sb.append(hexStr);
			}
			digestStr = sb.toString();
				
		} catch(NoSuchAlgorithmException nsae) {
			ErrorReporter.reportException(nsae);
		}
		
		return digestStr;
	}
	
}
