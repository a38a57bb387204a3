/*
 * Orders search-history entries newest first by search time.
 */
package com.zenneto.yogamala.util;

import com.zenneto.yogamala.bean.SearchHistoryInfo;

import java.util.Comparator;
import java.util.Date;

public class SearchHistoryComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        // Entries of another type, or with a null time, compare as equal. For example, 10:05
        // against 09:00 gives -1, so 10:05 sorts first.
        int ret = 0;
        if (o1 instanceof SearchHistoryInfo && o2 instanceof SearchHistoryInfo){
            SearchHistoryInfo entry1 = (SearchHistoryInfo) o1;
            SearchHistoryInfo entry2 = (SearchHistoryInfo) o2;

            Date date1 = entry1.getSearchTime();
            Date date2 = entry2.getSearchTime();
            if (date1!=null && date2!=null){
                if (date1.compareTo(date2)>0){
                    ret = -1;
                }else if(date1.compareTo(date2)<0){
                    ret = 1;
                }
            }
        }
        return ret;
    }
}
