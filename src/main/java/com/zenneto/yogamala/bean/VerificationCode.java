/*
 * Read-only code and msg pair; both stay null unless filled reflectively.
 */
package com.zenneto.yogamala.bean;

public class VerificationCode {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
