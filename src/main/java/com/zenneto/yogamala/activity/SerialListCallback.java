/*
 * Loads a course's series list for LessonSerialListActivity. With code 200 and a non-empty video
 * list, it builds a CourseSerialAdapter and sets it on the recycler view. An empty list shows a
 * toast, and a failed request is only logged.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;
import android.widget.Toast;

import com.zenneto.yogamala.adapter.CourseSerialAdapter;
import com.zenneto.yogamala.bean.CourseSerialListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import java.io.Serializable;

class SerialListCallback extends JsonResultCallback {
    final LessonSerialListActivity activity;

    SerialListCallback(LessonSerialListActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        Log.i("Search", "\u8bfe\u7a0b\u5217\u8868\u8bf7\u6c42\u9519\u8bef");
    }

    @Override
    public void onSuccess(Object obj) {
        activity.serialListInfo = (CourseSerialListInfo)obj;
        // Logs the reply's code and message before any check.
        Log.i("Search", (new StringBuilder()).append("\u8bfe\u7a0b\u5217\u8868\u9875\u7684\u6570\u636e").append(activity.serialListInfo.getCode()).append(",").append(activity.serialListInfo.getMsg()).toString());
        // This brace-less if governs the whole inner if/else, so a code other than 200 does
        // nothing: no adapter and no toast.
        if (activity.serialListInfo.getCode() == 200)
            if (activity.serialListInfo != null && !ListUtil.isListEmpty(activity.serialListInfo.getVideos())) {
                activity.serials = activity.serialListInfo.getVideos();
                // Each successful reply replaces the adapter. It is built from the videos,
                // courseDetails passed as Serializable, the reply's category and the activity's
                // categoryId.
                activity.serialAdapter = new CourseSerialAdapter(activity, activity.serials, (Serializable)activity.courseDetails, activity.serialListInfo.getCategory(), activity.categoryId);
                activity.recyclerView.setAdapter(activity.serialAdapter);
            } else {
                Toast.makeText(activity.getApplicationContext(), "\u6CA1\u6709\u76F8\u5173\u6570\u636E", Toast.LENGTH_SHORT).show();
            }
    }
}
