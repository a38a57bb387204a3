/*
 * Read-only reply holding an int code and a message.
 */
package com.zenneto.yogamala.bean;

public class ResponseBasicInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
