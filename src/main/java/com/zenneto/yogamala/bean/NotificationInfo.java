/*
 * Read-only reply with a String code, a message and a list of MsglistBean notifications.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class NotificationInfo {
    private String code;
    private String msg;
    private List<MsglistBean> msglist;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MsglistBean> getMsglist() {
        return msglist;
    }

    /**
     * One notification: id, title, content and create_time are read as received, while status and
     * checked have setters so callers can change a message's status or selection in place.
     */
    public static class MsglistBean {
        private int id;
        private String title;
        private String content;
        private String status;
        private long create_time;
        /**
         * Independent of status; toggling checked leaves status untouched.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
