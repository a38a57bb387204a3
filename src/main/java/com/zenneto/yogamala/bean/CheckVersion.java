/*
 * Carries a version-check reply: a String code, a message, a title and a file value, all readable
 * only through getters.
 */
package com.zenneto.yogamala.bean;

public class CheckVersion {
    private String code;
    private String msg;
    private String title;
    private String file;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }
}
