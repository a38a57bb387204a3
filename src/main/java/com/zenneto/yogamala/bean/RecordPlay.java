/*
 * Write-only payload: callers fill a list of DataBean entries, each holding id, type, category,
 * seek positions and remaining time as Strings, through setters; neither class has getters.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class RecordPlay {
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String category;
        /**
         * A String here while PlayInfo keeps seekPositions as an int, so callers convert with
         * String.valueOf when copying.
         */
        private String seekpositions;
        private String remain_time;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSeekpositions(String seekpositions) {
            this.seekpositions = seekpositions;
        }

        public void setRemain_time(String remain_time) {
            this.remain_time = remain_time;
        }
    }
}
