/*
 * Shares the current course through shareHelper, replacing blank content or title with empty
 * strings first so share2 never receives null for either.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.util.StringUtils;

class ShareClickListener implements View.OnClickListener {
	final LessonPlayDetailsActivity activity;

	ShareClickListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isNullOrBlank(activity.courseContent)) {
			activity.courseContent = "";
		}
		if (StringUtils.isNullOrBlank(activity.title)) {
			activity.title = "";
		}
		activity.shareHelper.share2(activity, activity.shareUrl, 
				activity.coverUrl, activity.title, activity.courseContent, "2", activity.courseId);
	}
}
