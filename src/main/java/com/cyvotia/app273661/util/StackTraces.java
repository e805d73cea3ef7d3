package com.cyvotia.app273661.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

	/**
	 * Returns the full stack trace of the throwable as text
	 * @param e The Throwable object to a stack trace from
	 */
	public static final String getStackTraceString(Throwable e) {
		// The message is kept only if the writer can't be read, and it may be null.
		String trace = e.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			// Includes the message as well, since printStackTrace writes it on the first line.
			trace = writer.toString();
		} catch (IOException exc) {
		}

		return trace;
	}
	
}
