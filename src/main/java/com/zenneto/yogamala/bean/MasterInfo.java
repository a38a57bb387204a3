/*
 * LitePal model for a master list with code, message, type and update time; its masters list links
 * it one-to-many with DataBasicInfo rows.
 */
package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

public class MasterInfo extends DataSupport {
    private int id;
    private String code;
    private String msg;
    private String type;
    private long updatatime;
    private List<DataBasicInfo> masters;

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

    public List<DataBasicInfo> getMasters() {
        return masters;
    }

    /**
     * Reads the linked rows from the database by the masterinfo_id foreign key instead of
     * returning masters; on an unsaved instance the id is 0 and the query matches on "0".
     */
    public List<DataBasicInfo> getMasterList() {
        return DataSupport.where("masterinfo_id = ?", String.valueOf(id)).find(DataBasicInfo.class);
    }
}
