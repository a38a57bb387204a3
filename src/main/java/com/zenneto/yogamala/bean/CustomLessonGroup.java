package com.zenneto.yogamala.bean;

public class CustomLessonGroup {

    public static class DataBean {
    }
}
