package com.zenneto.yogamala.bean;

public class RecordPlay {

    public static class DataBean {
    }
}
