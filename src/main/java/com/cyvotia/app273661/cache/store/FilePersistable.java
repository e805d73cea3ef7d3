/*
 * Stores an object's toMap entries as one "key:value" line per entry, each side encoded with
 * TextCodec. It rebuilds the object by reading those lines back into a map for fromMap; subclasses
 * supply only the streams.
 */
package com.cyvotia.app273661.cache.store;

import android.content.Context;

import com.cyvotia.app273661.util.StreamUtils;
import com.cyvotia.app273661.util.TextCodec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FilePersistable extends AbstractPersistable {
	/**
	 * Reads the contents of the file and restores attributes on this objects
	 */
	public boolean read(Context context) throws IOException {
		InputStream in = null;
		try {
			in = openInput(context);
			if (in != null) {
				Map values = new HashMap();
				String[] data = StreamUtils.readLines(in, "UTF-8");
				int length = data.length;
				for (int i = 0; i < length; i++) {
					String s = data[i];
					// A line without ':' makes part[1] throw ArrayIndexOutOfBoundsException, and a
					// repeated key keeps its last value.
					String[] part = s.split(":");
					values.put(TextCodec.decodeText(part[0]), TextCodec.decodeText(part[1]));
				}
				// An empty file still calls fromMap, with an empty map.
				fromMap(values);
			} else {
				return false;
			}
		} finally {
			if (in != null) {
				// Runs even when decoding or fromMap throws, so the stream is closed on every
				// path.
				in.close();
			}
		}
		return true;
	}

	/**
	 * Writes the attributes of this object as encoded key:value lines to the output stream
	 */
	public boolean write(Context context) throws IOException {
		OutputStream out = null;
		try {
			out = openOutput(context);
			Map values = this.toMap();
			for (Iterator i = values.keySet().iterator(); i.hasNext(); ) {
				String key = (String) i.next();
				String value = (String) values.get(key);

				// Null values are not written, so after a read that key is absent from the map
				// rather than mapped to null.
				if (value != null) {
					out.write(TextCodec.encodeBytes(key.getBytes()));
					out.write(":".getBytes());
					out.write(TextCodec.encodeBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();

		} finally {
			if (out != null) {
				out.close();
			}
		}
		return true;
	}

	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
	protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
