package com.zenneto.yogamala.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel: 2 dp at density 3.0 gives 6 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
