package com.cyvotia.app273661.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	
	/**
	 * Reads the whole stream as text, line by line.
	 * @return the text, or an empty string for a null stream
	 * @throws IOException
	 */
	public static final String readText(final InputStream is, final String charSet) throws IOException {
		String ret = "";
		
		if(is != null) {
			StringBuilder sb = new StringBuilder();
			// An unknown charSet name throws UnsupportedEncodingException, which is an
			// IOException.
			BufferedReader in = new BufferedReader(new InputStreamReader(is, charSet));
			String line;
			while(((line = in.readLine()) != null)) {
				// Every line, the last included, ends with "\n" whatever its original line ending.
				sb.append(line).append("\n");
			}
			
			ret = sb.toString();
		}
		// Closing the stream stays with the caller.
		return ret;
	}
	
	/**
	 * Return a string array of lines
	 * @return the lines, or null for a null stream
	 * @throws IOException
	 */
	public static final String[] readLines(final InputStream is, final String charSet) throws IOException {
		if(is != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(is, charSet));
			String line;
			while(((line = in.readLine()) != null)) {
				// Each element keeps a trailing "\n"; an empty stream gives a zero-length array.
				lines.add(line + "\n");
			}
			
			String[] rval = new String[lines.size()];
			rval = lines.toArray(rval);
			
			return rval;
		} 
		
		return null;
	}

}
