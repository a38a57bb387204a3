/*
 * Write-only wrapper: callers fill a list of DataBean entries, each a String id plus a list of
 * String ids, through setters; neither class has getters.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class CustomLessonGroup {
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private List<String> ids;

        public void setId(String id) {
            this.id = id;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }
    }
}
