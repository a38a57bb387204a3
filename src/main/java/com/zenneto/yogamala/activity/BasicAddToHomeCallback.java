/*
 * Handles the server reply when the open course is added to the pose home page from
 * BasicPlayDetailsActivity. On failure, or on any code other than "200", it hides the progress
 * dialog and shows a toast. On "200" it saves the course as a DataBasicInfo row and attaches it to
 * a list. That list is the video list of the activity's first RecommondVideo if one exists,
 * otherwise a new RecommondVideo of type "1". It then flips the button label and sets the
 * activity's shared homeState to 2.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

class BasicAddToHomeCallback extends JsonResultCallback {

	final BasicPlayDetailsActivity activity;

	BasicAddToHomeCallback(BasicPlayDetailsActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		this.activity.hideProgressDialog();
		ToastUtils.showShortToast(this.activity, "添加失败");
	}

	@Override
	public void onSuccess(Object object) {
		// The cast assumes this callback was built with a CollectSuccess bean; getCode() must be
		// non-null, since equals is called on it.
		this.activity.collectSuccess = (CollectSuccess) object;
		if (this.activity.collectSuccess.getCode().equals("200")) {
			List<DataBasicInfo> dataBasicInfos = new ArrayList<DataBasicInfo>();
			if (!ListUtil.isListEmpty(this.activity.recommendVideos)) {
				// Starting from the first recommendation's current video list makes the new course
				// an addition rather than a replacement.
				dataBasicInfos = this.activity.recommendVideos.get(0).getVideoList();
			}

			// 添加到体式首页时保存课程本地信息到数据库
			DataBasicInfo dataBasicInfo = new DataBasicInfo();
			// videoId must parse as an int, e.g. "42" gives mid 42.
			dataBasicInfo.setMid(Integer.parseInt(this.activity.videoId));
			dataBasicInfo.setTitle(this.activity.videoName);
			dataBasicInfo.setContent(this.activity.videoContent);
			dataBasicInfo.setCover(this.activity.coverUrl);
			// Creation time is kept in whole seconds, e.g. 1,700,000,000,123 ms divided by 1000
			// becomes 1,700,000,000.
			dataBasicInfo.setCreate_time(new Date().getTime() / 1000);
			// When the activity's isRecommend is null or blank, is_recommend keeps the bean's
			// default.
			if (!StringUtils.isNullOrBlank(this.activity.isRecommend)) {
				dataBasicInfo.setIs_recommend(this.activity.isRecommend);
			}
			// The course row is saved first, and the list's owner is saved after the row is
			// appended.
			dataBasicInfo.save();
			dataBasicInfos.add(dataBasicInfo);
			if (!ListUtil.isListEmpty(this.activity.recommendVideos)) {
				this.activity.recommendVideos.get(0).setVideos(dataBasicInfos);
				this.activity.recommendVideos.get(0).save();
			} else {
				RecommondVideo recommondVideo = new RecommondVideo();
				recommondVideo.setType("1");
				recommondVideo.setVideos(dataBasicInfos);
				recommondVideo.save();
			}

			this.activity.hideProgressDialog();
			ToastUtils.showShortToast(this.activity, "已添加...");
			this.activity.addToHomeButton
					.setText("从体式首页移除");
			// homeState 2 pairs with the "remove" label; BasicRemoveFromHomeCallback sets it back to
			// 1.
			this.activity.homeState = 2;
		} else {
			this.activity.hideProgressDialog();
			ToastUtils.showShortToast(this.activity, this.activity.collectSuccess.getMsg());
		}
	}
}
