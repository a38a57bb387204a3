/*
 * Reports whether external storage is mounted by comparing Environment's storage state with
 * "mounted".
 */
package com.zenneto.yogamala.util;

import android.os.Environment;

public class StorageUtil {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }
}
