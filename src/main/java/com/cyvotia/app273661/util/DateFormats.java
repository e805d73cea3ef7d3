package com.cyvotia.app273661.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

	/** Date format in RFC 1123 style. */
	public static final DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", 
			Locale.ENGLISH);
	/**
	 * Date with year and time of day.
	 */
	public static final DateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	/** Format for just the time, as a String. */
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	/** Format for dates that shows date but not year. */
	private static DateFormat dateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
