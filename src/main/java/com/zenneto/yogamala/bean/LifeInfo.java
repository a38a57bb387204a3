/*
 * LitePal model for a list of life items with code, message, type and update time; its lifes list
 * forms a one-to-many association with LifeBasicInfo.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

public class LifeInfo extends DataSupport {
    private int id;
    private String code;
    private String msg;
    private String type;
    private long updatatime;
    private List<LifeBasicInfo> lifes;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUpdatatime() {
        return updatatime;
    }

    public void setUpdatatime(long updatatime) {
        this.updatatime = updatatime;
    }

    public List<LifeBasicInfo> getLifes() {
        return lifes;
    }

    /**
     * Queries the database rather than returning lifes: it finds LifeBasicInfo rows whose
     * lifeinfo_id equals this record's id, which LitePal assigns on save, so an unsaved instance
     * with id 0 searches for "0".
     */
    public List<LifeBasicInfo> getLifeList() {
        return DataSupport.where("lifeinfo_id = ?", String.valueOf(id)).find(LifeBasicInfo.class);
    }
}
