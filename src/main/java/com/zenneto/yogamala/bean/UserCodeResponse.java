/*
 * Read-only reply holding a code, msg, invite_code and url, all strings. Without setters they stay
 * null unless filled reflectively.
 */
package com.zenneto.yogamala.bean;

public class UserCodeResponse {
    private String code;
    private String msg;
    private String invite_code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getUrl() {
        return url;
    }
}
