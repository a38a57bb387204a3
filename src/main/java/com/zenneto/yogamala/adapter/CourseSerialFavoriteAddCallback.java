/*
 * Handles the server reply to a like request made from a CourseSerialAdapter row. On a 200 code it
 * marks the entry favourited and shows, in the holder's label, the count computed before the
 * request. Any other code shows the server's message.
 */
package com.zenneto.yogamala.adapter;

import android.util.Log;
import android.widget.Toast;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.CourseSerialInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;

import okhttp3.Call;

class CourseSerialFavoriteAddCallback extends JsonResultCallback {
    final CourseSerialAdapter.SerialViewHolder holder ;
    final int position ;
    final CourseSerialInfo info ;
    CourseSerialFavoriteAddCallback(CourseSerialAdapter.SerialViewHolder holder, Object resultType, int position, CourseSerialInfo info) {
        super(resultType);
        this.holder = holder ;
        this.position = position ;
        this.info = info ;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Failure only shows a toast and logs; the star and count already changed before the
        // request are kept.
        Toast.makeText(CourseSerialAdapter.activity, "收藏失败", Toast.LENGTH_SHORT).show();
        Log.v("s", "" + e);
    }

    @Override
    public void onSuccess(Object data) {
        // The reply is stored in the adapter's shared static field, and its code is compared as
        // the string 200.
        CourseSerialAdapter.collectResult = (CollectSuccess)data;
        if (CourseSerialAdapter.collectResult.getCode().equals("200")) {
            Toast.makeText(CourseSerialAdapter.activity , "收藏成功" , Toast.LENGTH_SHORT).show();
            // position carries the incremented favourite count, not a row index.
            holder.collectCountView.setText(new CountFormatter().formatCount(position));
            info.setIs_favorited(1);
        } else{
            Toast.makeText(CourseSerialAdapter.activity , CourseSerialAdapter.collectResult.getMsg() , Toast.LENGTH_SHORT).show();
        }
    }
}
