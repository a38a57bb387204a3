/*
 * Shows counts below 10000 as plain digits and larger ones in units of 万, e.g. 12345 gives "1.2万".
 */
package com.zenneto.yogamala.util;

public class CountFormatter {


    public String formatCount(int count) {
        if (count < 10000)
            return count + "";
        else {
            return (Math.round(count / 1000) / 10.0) + "万";
        }
    }
}
