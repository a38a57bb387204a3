/*
 * Formats a count of seconds as a clock string, using Locale.US so the digits don't depend on the
 * device locale.
 */
package com.zenneto.yogamala.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * 75 gives "01:15"; an hour or more adds the hours: 3725 gives "01:02:05".
     */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        // Below 3600 the hours field is left out rather than shown as 00.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
