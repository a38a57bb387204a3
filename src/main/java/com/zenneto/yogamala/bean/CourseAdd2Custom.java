package com.zenneto.yogamala.bean;

public class CourseAdd2Custom {
}
