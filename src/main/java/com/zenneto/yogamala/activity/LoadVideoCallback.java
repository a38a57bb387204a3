/*
 * Receives the BasicVideo detail reply for BasicPlayDetailsActivity and switches the screen
 * between its content and the retry container. Every reply, good or bad, ends in bindVideoData, so
 * that method sees basicVideo even when it is null or carries an error code.
 */
package com.zenneto.yogamala.activity;

import android.view.View;
import com.zenneto.yogamala.bean.BasicVideo;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;

import org.litepal.crud.DataSupport;

class LoadVideoCallback extends JsonResultCallback {
    final BasicPlayDetailsActivity activity;

    LoadVideoCallback(BasicPlayDetailsActivity activity, Object self) {
        super(self);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call source, Exception e) {
        // A failed request hides the content and addToHomeButton and shows retryContainer, without
        // calling bindVideoData.
        this.activity.basisRoot.setVisibility(View.GONE);
        this.activity.addToHomeButton.setVisibility(View.GONE);
        this.activity.retryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object responseObj) {
        this.activity.basicVideo = (BasicVideo) responseObj;
        // Code 405 with a blank avatar and a blank video_url deletes the DataBasicInfo rows whose
        // mid equals videoId and prints how many were removed.
        if (this.activity.basicVideo == null || 200 != this.activity.basicVideo.getCode()) {
            if (this.activity.basicVideo != null && 405 == this.activity.basicVideo.getCode() && StringUtils.isBlank(this.activity.basicVideo.getAvatar()) && StringUtils.isBlank(this.activity.basicVideo.getVideo_url())) {
                DataSupport.where("type = ?", "1").find(RecommondVideo.class);
                System.out.println("删除的数据：" + DataBasicInfo.deleteAll(DataBasicInfo.class, "mid=?", this.activity.videoId));
            }
        } else {
            this.activity.retryContainer.setVisibility(View.GONE);
            this.activity.basisRoot.setVisibility(View.VISIBLE);
            this.activity.addToHomeButton.setVisibility(View.VISIBLE);
            // When ListUtil judges related_styles to be empty, divideLine is hidden.
            if (ListUtil.isListEmpty(this.activity.basicVideo.getRelated_styles())) {
                this.activity.divideLine.setVisibility(View.GONE);
            }
        }
        this.activity.bindVideoData();
    }
}
