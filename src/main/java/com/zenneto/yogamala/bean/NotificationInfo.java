package com.zenneto.yogamala.bean;

public class NotificationInfo {

    public static class MsglistBean {
    }
}
