/*
 * Applies a successful lesson rename. On "200" the selected entry of the static allLessons gets
 * the new title, and the first DIYBaseInfo row whose mid equals its id is updated and saved.
 * editableLessons is then rebuilt as a copy of allLessons, and the adapter is refreshed. Other
 * codes toast the server message; failures do nothing.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.bean.LessonInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

class RenameLessonCallback extends JsonResultCallback {
	final LessonListActivity activity;
	final String title;

	RenameLessonCallback(LessonListActivity activity, Object activityObject, String title) {
		super(activityObject);
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onSuccess(Object response) {
		activity.courseDetail = (DIYCourseDetail) response;
		if (activity.courseDetail.getCode().equals("200")) {
			// selectedIndex has to point at the renamed lesson when the reply arrives.
			LessonListActivity.allLessons.get(activity.selectedIndex).setTitle(title);
			List<DIYBaseInfo> infoList = DataSupport.where("mid = ? ", LessonListActivity.allLessons.get(activity.selectedIndex).getId() + "")
					.find(DIYBaseInfo.class);
			// Only the first matching row is renamed.
			infoList.get(0).setTitle(title);
			infoList.get(0).save();
			if (!ListUtil.isListEmpty(LessonListActivity.editableLessons)) {
				LessonListActivity.editableLessons.clear();
			}
			// Rebuilt so that the edit list also shows the new title.
			for (LessonInfo lessonInfo : LessonListActivity.allLessons) {
				LessonListActivity.editableLessons.add(lessonInfo);
			}
			LessonListActivity.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showShortToast(activity.getApplicationContext(), activity.courseDetail.getMsg());
		}
	}

	@Override
	public void onFailure(Call call, Exception exception) {

	}
}
