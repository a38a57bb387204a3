/*
 * Read-only reply with a message and a list of SearchKeyword entries, each a keyword and an int
 * rank.
 */
package com.zenneto.yogamala.bean;

import java.util.List;

public class HotSearchInfo {
    private String msg;
    private List<SearchKeyword> keyword_list;

    public String getMsg() {
        return msg;
    }

    public List<SearchKeyword> getKeyword_list() {
        return keyword_list;
    }

    public static class SearchKeyword {
        private String keyword;
        private int rank;

        public String getKeyword() {
            return keyword;
        }

        public int getRank() {
            return rank;
        }

        /**
         * The only setter, letting callers renumber a keyword's rank after it was read.
         */
        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
