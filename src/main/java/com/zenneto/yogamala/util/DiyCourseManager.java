/*
 * Starts an asynchronous fetch of the user's custom courses, whose callback stores them locally,
 * and separately deletes all local copies.
 */
package com.zenneto.yogamala.util;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseTitle;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DiyCourseManager {

    public static void fetchDiyCourses(final String token){
        // A blank token skips the request entirely and reports nothing.
        if (!StringUtils.isBlank(token)) {
            OkHttpUtils
                    .get()
                    .url(ApiUrls.diysUrl)
                    .addHeader("token", token)
                    .build()
                    .execute(new DiyCourseCallback(new DIYCourseTitle()));
        }
    }

    public static void clearLocalDiyCourses(){
        List<DIYBaseInfo> diyBaseInfoList = DataSupport.findAll(DIYBaseInfo.class);

        System.out.println("\u5b9a\u5236\u8bfe\u7a0b\u6570"+diyBaseInfoList.size());
        if (!ListUtil.isListEmpty(diyBaseInfoList)){
            for (int i =0;i<diyBaseInfoList.size();i++){
                // Deletes by mid rather than by row, so every row sharing that mid goes in one
                // call. For example, two rows with mid 7 give a count of 2 on the first pass and 0
                // on the second.
                int deletedCount = DataSupport.deleteAll(DIYBaseInfo.class, "mid=?", diyBaseInfoList.get(i).getMid() + "");
                System.out.println("\u5220\u9664\u4e86\uff1a"+deletedCount);
            }
        }
    }
}
