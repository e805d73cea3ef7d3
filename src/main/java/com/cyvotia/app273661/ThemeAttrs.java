package com.cyvotia.app273661;

public final class ThemeAttrs {
    /**
     * Public and mutable; index 0 holds the only attribute id.
     */
    public static final int[] styleableIds;

    static {
        // raw attribute resource id
        styleableIds = new int[1];
        styleableIds[0] = 0x7f010000;
    }
}
