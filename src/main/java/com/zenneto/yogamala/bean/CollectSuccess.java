/*
 * Read-only reply holding a String code and a message.
 */
package com.zenneto.yogamala.bean;

public class CollectSuccess {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
