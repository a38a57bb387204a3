/*
 * Handles one custom course detail fetched for LessonListActivity, tied to the DIYBaseInfo row it
 * was requested for. A "200" reply with videos is appended to the list and to the static
 * courseDetails. A "200" reply without videos shows the empty state. Other codes show either the
 * empty or the error state, depending on whether the message equals the data_is_null string. The
 * shared adapter is refreshed after every successful reply.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

class LessonListCourseCallback extends JsonResultCallback {

	final LessonListActivity activity;
	final DIYBaseInfo info;

	LessonListCourseCallback(LessonListActivity activity, Object activityObject, DIYBaseInfo info) {
		super(activityObject);
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		// A transport failure shows the error state and leaves the local row in place.
		System.out.println("获取定制课程失败");
		activity.onShowError(null);
	}

	@Override
	public void onSuccess(Object response) {
		DIYCourseDetail courseDetail = (DIYCourseDetail) response;
		// A successful or "405" (no such course) reply with no videos removes the local row for
		// this mid; other codes leave it in place.
		if (("200".equals(courseDetail.getCode()) || "405".equals(courseDetail.getCode()))
				&& ListUtil.isListEmpty(courseDetail.getVideos())) {
			// 服务端没有返回视频时，删除本地缓存的该定制课程
			int line = DataSupport.deleteAll(DIYBaseInfo.class, "mid=?", "" + info.getMid());
			// deleteAll returns the number of rows removed, which is 0 when the row was already
			// gone.
			System.out.println("受影响的行：" + line + "," + info.getMid());
		}
		if (courseDetail.getCode().equals("200")) {
			if (!ListUtil.isListEmpty(courseDetail.getVideos())) {
				activity.appendCourse(courseDetail);
				LessonListActivity.courseDetails.add(courseDetail);
			} else {
				activity.onShowEmpty(null);
			}
		} else if (activity.getString(R.string.data_is_null).equalsIgnoreCase(courseDetail.getMsg())) {
			activity.onShowEmpty(null);
		} else {
			activity.onShowError(null);
		}
		// Runs after every branch, including the empty and error ones.
		LessonListActivity.adapter.notifyDataSetChanged();
	}

}
