package com.cyvotia.app273661.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This filtered InputStream implements a more robust version of the skip(long n) method, by repeatedly calling the
 * underlying InputStream.skip(long n) method until "n" bytes of data are skipped, the stream space is exhausted, or the
 * method returns 0.
 */
public final class SkipInputStream extends FilterInputStream {
    /**
     * Creates a SkipInputStream by assigning the argument InputStream to a field of the new filtered stream, so the
     * reference to this InputStream is saved for later use.
     * 
     * @param in the underlying input stream, or null if this instance is to be created without an underlying stream.
     */
    public SkipInputStream(final InputStream in) {
        super(in);
    }
    
    /**
     * Repeatedly calls the underlying InputStream's skip(long n) method until the requested "n" bytes of data are
     * actually skipped.
     * 
     * @param n the number of bytes to be skipped
     * @return the actual number of bytes skipped (may be less than n if the stream space is exhausted)
     * @throws IOException if the stream does not support seek, or if some other I/O error occurs
     */
    @Override
    public final long skip(final long n) throws IOException {
        // Declare variables
        long skipCount = 0;
        long skipped;
        // Repeatedly skip "n" bytes using the underlying stream
        while (skipCount < n) {
            // Only the remainder is requested, so the total never exceeds n. For example, with n =
            // 100 and a first skip of 60, the next call asks for 40.
            skipped = this.in.skip(n - skipCount);
            // If the stream returned 0, then just get out of the loop
            if (skipped == 0) {
                break;
            }
            // Otherwise, add the number of bytes the underlying stream skipped to our sum
            skipCount += skipped;
        }
        // Less than n only when the underlying stream stopped advancing early.
        return skipCount;
    }
}
