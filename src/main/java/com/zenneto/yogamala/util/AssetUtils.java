/*
 * Reads a file from the app's assets as a string, logging the file name first; any failure is
 * logged and the empty string is returned instead of an exception.
 */
package com.zenneto.yogamala.util;

import android.content.Context;

import com.zenneto.yogamala.picker_library.utils.ConvertUtils;
import com.zenneto.yogamala.picker_library.utils.LogUtils;

public class AssetUtils {

    public static String readAssetText(Context context, String file) {
        LogUtils.debug("read assets file as text: " + file);
        String text = "";
        try {
            text = ConvertUtils.toString(context.getAssets().open(file));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return text;
    }
}
