/*
 * Read-only reply holding only an int count of study days.
 */
package com.zenneto.yogamala.bean;

public class SignDayInfo {
    private int study_days;

    public int getStudy_days() {
        return study_days;
    }
}
