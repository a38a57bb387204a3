/*
 * Mutable model of a user's study ranking: a String code, study days, today's and total rank and
 * time, a level and a clock String. Every field but code has a setter, so callers can overwrite a
 * value in place while code stays as received.
 */
package com.zenneto.yogamala.bean;

public class RankInfo {
    private String code;
    private int study_days;
    private int today_rank;
    /**
     * Times and ranks are plain ints; the class does no unit conversion or range check.
     */
    private int today_time;
    private int total_rank;
    private int total_time;
    private int level;
    private String clock;

    public String getCode() {
        return code;
    }

    public int getStudy_days() {
        return study_days;
    }

    public void setStudy_days(int study_days) {
        this.study_days = study_days;
    }

    public int getToday_rank() {
        return today_rank;
    }

    public void setToday_rank(int today_rank) {
        this.today_rank = today_rank;
    }

    public int getToday_time() {
        return today_time;
    }

    public void setToday_time(int today_time) {
        this.today_time = today_time;
    }

    public int getTotal_rank() {
        return total_rank;
    }

    public void setTotal_rank(int total_rank) {
        this.total_rank = total_rank;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }
}
