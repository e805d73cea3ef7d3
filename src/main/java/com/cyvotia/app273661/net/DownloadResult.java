/*
 * Fetch outcome: status code, stream to read, and length, which is -1 when unknown.
 */
package com.cyvotia.app273661.net;

import java.io.InputStream;

public final class DownloadResult {

	public int status;
	public long contentLength = -1;
	public InputStream stream;
}
