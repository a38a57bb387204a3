/*
 * Read-only reply with a String code and a list of DIYBaseInfo titles.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class DIYCourseTitle {
    private String code;
    private List<DIYBaseInfo> diys;

    public String getCode() {
        return code;
    }

    public List<DIYBaseInfo> getDiys() {
        return diys;
    }
}
