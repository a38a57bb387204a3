/*
 * Finishes deleting custom lessons for LessonListActivity once the server answers. On code 200 it
 * calls LessonListActivity.deleteLessons and removes each deleted id's DIYBaseInfo rows from the
 * LitePal database. It then rebuilds the static allLessons from editableLessons with every check
 * cleared, refreshes the shared adapter, and shows the empty state if nothing is left. Other codes
 * toast the server message; a failure toasts and prints the call and exception.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.LessonInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

class DeleteLessonCallback extends JsonResultCallback {
	final LessonListActivity activity;
	final String title;
	/**
	 * Holds the Integer mids of the deleted lessons; it is raw-typed and cast where it is
	 * iterated.
	 */
	final List ids;

	DeleteLessonCallback(LessonListActivity activity, Object activityObject, String title, List ids) {
		super(activityObject);
		this.activity = activity;
		this.title = title;
		this.ids = ids;
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		ToastUtils.showShortToast(activity, "删除定制课程出错");
		System.out.println("课程删除出错信息：" + call.toString() + "，异常" + exception.toString());
	}

	@Override
	public void onSuccess(Object response) {
        ResponseBasicInfo basicInfo = (ResponseBasicInfo) response;
        if (basicInfo.getCode() == 200) {
            // allLessons is rebuilt from editableLessons below, so the list shown afterwards is
            // whatever editableLessons holds after this call.
            LessonListActivity.deleteLessons(title, ids);
            for (Integer id : (List<Integer>) ids) {
                System.out.println("需要删除数据库中的id：" + id);
                // The id is passed as a string argument, and an id with no matching row simply
                // deletes nothing.
                DataSupport.deleteAll(DIYBaseInfo.class, "mid=?", "" + id);
            }
            List<DIYBaseInfo> infos = DataSupport.findAll(DIYBaseInfo.class);
            if (!ListUtil.isListEmpty(infos)) {
                for (int i = 0; i < infos.size(); i++) {
                    DIYBaseInfo info = infos.get(i);
                    System.out.println("数据库还有的定制课程标题" + info.getMid() + "，" + info.getTitle());
                }
            }
            // The list is emptied before it is refilled so that lessons are not listed twice.
            if (LessonListActivity.allLessons != null && LessonListActivity.allLessons.size() > 0) {
                LessonListActivity.allLessons.clear();
            }
            for (LessonInfo lesson : LessonListActivity.editableLessons) {
                // Selection checks are reset so that no lesson stays marked after the edit.
                lesson.setChecked(false);
                LessonListActivity.allLessons.add(lesson);
            }
            ToastUtils.showShortToast(activity, "删除成功");
            LessonListActivity.adapter.notifyDataSetChanged();
            if (ListUtil.isListEmpty(LessonListActivity.allLessons)) {
                activity.stateManager.showEmpty();
            }
        } else {
            ToastUtils.showShortToast(activity.getApplicationContext(), basicInfo.getMsg());
        }
	}
}
