package com.zenneto.yogamala.bean;

public class CourseVideoInfo {

    public static class DiysBean {
    }
}
