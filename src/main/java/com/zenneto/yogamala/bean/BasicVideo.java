package com.zenneto.yogamala.bean;

public class BasicVideo {
}
