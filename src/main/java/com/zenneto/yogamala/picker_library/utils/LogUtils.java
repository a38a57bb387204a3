/*
 * Sends debug messages, and errors with their stack trace, to Android's log under one shared tag.
 */
package com.zenneto.yogamala.picker_library.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "picker";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
