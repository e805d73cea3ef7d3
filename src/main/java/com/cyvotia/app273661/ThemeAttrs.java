/*
 * Holds a one-element attribute id array for reading backgroundAlpha.
 */
package com.cyvotia.app273661;

public final class ThemeAttrs {
    public static final int[] styleableIds;

    static {
        styleableIds = new int[1];
        styleableIds[0] = R.attr.backgroundAlpha;
    }
}
