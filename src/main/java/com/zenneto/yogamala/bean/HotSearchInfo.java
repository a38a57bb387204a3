package com.zenneto.yogamala.bean;

public class HotSearchInfo {

    public static class SearchKeyword {
    }
}
