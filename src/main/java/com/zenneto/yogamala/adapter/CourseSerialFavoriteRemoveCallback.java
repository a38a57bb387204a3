/*
 * Handles the reply to an unlike request from a CourseSerialAdapter row, mirroring the add
 * callback. A 200 code shows the precomputed count and clears the favourited flag; any other code
 * shows the server's message.
 */
package com.zenneto.yogamala.adapter;

import android.widget.Toast;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.CourseSerialInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;

import okhttp3.Call;

class CourseSerialFavoriteRemoveCallback extends JsonResultCallback {
    final CourseSerialAdapter.SerialViewHolder holder ;
    final int position ;
    final CourseSerialInfo info ;
    CourseSerialFavoriteRemoveCallback(CourseSerialAdapter.SerialViewHolder holder, Object resultType, int position, CourseSerialInfo info) {
        super(resultType);
        this.holder = holder ;
        this.position = position ;
        this.info = info ;
    }

    /**
     * Failures are ignored: no message is shown, and the icon and count set before the request are
     * kept.
     */
    @Override
    public void onFailure(Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object data) {
        CourseSerialAdapter.collectResult = (CollectSuccess) data ;
        if (CourseSerialAdapter.collectResult.getCode().equals("200")) {
            Toast.makeText(CourseSerialAdapter.activity , "取消收藏" , Toast.LENGTH_SHORT).show();
            // position carries the decremented favourite count, not a row index.
            holder.collectCountView.setText(new CountFormatter().formatCount(position));
            info.setIs_favorited(0);
        } else {
            Toast.makeText(CourseSerialAdapter.activity , CourseSerialAdapter.collectResult.getMsg() , Toast.LENGTH_SHORT).show();
        }
    }
}
