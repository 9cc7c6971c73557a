package com.talsarel.common.util;

public class StringUtil {

    /**
     * True when str is null or empty, after trimming when trim is true.
     */
    public static boolean isEmpty(String str, boolean trim) {
        // With trim false, a string of only spaces counts as not empty.
        return str == null || (trim ? str.trim() : str).length() == 0;
    }
}
