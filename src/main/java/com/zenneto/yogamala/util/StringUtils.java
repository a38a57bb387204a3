package com.zenneto.yogamala.util;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * Checks if a String is empty ("") or null or "null" or " ".
     *
     * @param str the String to check
     * @return <code>true</code> if the String is null or empty or " " or "null"
     */
    public static boolean isNullOrBlank(@android.support.annotation.NonNull String str) {
        // Only a single space counts as blank, so "  " or a tab does not. "null" matches in any
        // letter case, such as "NULL".
        return str == null || str.length() == 0 || "".equals(str)
                || " ".equalsIgnoreCase(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * Checks if a String is empty ("") or null or " ".
     *
     * @param str the String to check
     * @return <code>true</code> if the String is null or empty or " "
     */
    public static boolean isBlank(@android.support.annotation.NonNull String str) {
        // Same as isNullOrBlank, except that the text "null" is not blank.
        return str == null || str.length() == 0 || "".equals(str)
                || " ".equalsIgnoreCase(str);
    }

}
