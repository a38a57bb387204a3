/*
 * Read-only reply to a user-info edit: an int code, a message and the avatar value.
 */
package com.zenneto.yogamala.bean;

public class ResponseEditUserInfo {
    private int code;
    private String msg;
    private String avatar;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAvatar() {
        return avatar;
    }
}
