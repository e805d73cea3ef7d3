/*
 * Turns integer result codes into text for display. Two static TreeMaps are filled once when the
 * class loads: one maps failure codes to string resource ids, and the other maps every known code,
 * success or failure, to its constant name. getMessage prefers the localized resource string and
 * falls back to the name, so success codes come back as names rather than translated text.
 */
package com.cyvotia.app273661.cache;

import android.content.Context;

import com.cyvotia.app273661.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {
    /**
     * Only failure codes have a resource id here. Any code missing from this map makes getMessage
     * use resultNames instead.
     */
    private final static Map messages = new TreeMap();
    static {
        messages
                .put(268435457,
                        R.string.RESULT_FAIL_NOT_FOUND);
        messages.put(268435472,
                R.string.RESULT_FAIL_OUT_OF_MEMORY);
        messages.put(268435473,
                R.string.RESULT_FAIL_IO_ERROR);
        messages
                .put(268435712,
                        R.string.RESULT_FAIL_UNKNOWN);
        messages
                .put(268439552,
                        R.string.RESULT_FAIL_TIMEOUT);
        messages.put(268439553,
                R.string.RESULT_FAIL_INVALID_URL);
        messages.put(268435713,
                R.string.RESULT_FAIL_NO_PROVIDER);
        messages.put(268439568,
                R.string.RESULT_FAIL_DATA_TOO_LARGE);
        messages.put(268439569,
                R.string.RESULT_FAIL_INTERNAL_ERROR);
        messages.put(268435729,
                R.string.RESULT_FAIL_BAD_FEED);
        messages
                .put(268439824,
                        R.string.RESULT_FAIL_NO_CONNECTION);
    }

    /**
     * Holds the names of every code in messages, plus the general and success codes. A code in
     * neither map yields null.
     */
    private static Map resultNames = new TreeMap();
    static {
        resultNames.put(268435456, "FAIL");
        resultNames.put(16777216, "SUCCESS");
        resultNames.put(17895697, "RESULT_NEW");
        resultNames.put(16777217, "RESULT_SUCCESS");
        resultNames.put(16777232,
                "RESULT_SUCCESS_CACHE");
        resultNames.put(16777233,
                "RESULT_SUCCESS_FILE");
        resultNames.put(268435457,
                "RESULT_FAIL_NOT_FOUND");
        resultNames.put(268435472,
                "RESULT_FAIL_OUT_OF_MEMORY");
        resultNames.put(268435473,
                "RESULT_FAIL_IO_ERROR");
        resultNames.put(268435712,
                "RESULT_FAIL_UNKNOWN");
        resultNames.put(268435713,
                "RESULT_FAIL_NO_PROVIDER");
        resultNames.put(268439568,
                "RESULT_FAIL_DATA_TOO_LARGE");
        resultNames.put(268439552,
                "RESULT_FAIL_TIMEOUT");
        resultNames.put(268439553,
                "RESULT_FAIL_INVALID_URL");
        resultNames.put(268439569,
                "RESULT_FAIL_INTERNAL_ERROR");
        resultNames.put(268435729,
                "RESULT_FAIL_BAD_FEED");
        resultNames.put(268439824,
                "RESULT_FAIL_NO_CONNECTION");
    }

    /**
     * Returns null for any code not put in resultNames, for example 0.
     */
    public static final String getResultName(final int result) {
        return (String) resultNames.get(result);
    }

    public static final String getMessage(final Context context,
                                          final int result) {
        // Looks the id up twice. For 268435457 it returns the resource string for
        // RESULT_FAIL_NOT_FOUND, and for 16777217, which has no resource id, it returns
        // "RESULT_SUCCESS".
        return (Integer) messages.get(result) != null
                ? context.getString((Integer) messages.get(result))
                : getResultName(result);
    }
}
