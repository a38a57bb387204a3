/*
 * Opens sharing for the current video through the activity's shareHelper, passing the share URL,
 * cover, title, content, the type "1" and the video id.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.util.StringUtils;

class PlayShareClickListener implements View.OnClickListener {

	final BasicPlayDetailsActivity activity;

	PlayShareClickListener(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// A null or blank title or content is replaced by "" in the activity's own field, so later
		// reads also see the empty string.
		if (StringUtils.isNullOrBlank(this.activity.videoContent)) {
			this.activity.videoContent = "";
		}

		if (StringUtils.isNullOrBlank(this.activity.videoTitle)) {
			this.activity.videoTitle = "";
		}

		this.activity.shareHelper.share2(this.activity, this.activity.shareUrl,
				this.activity.coverUrl, this.activity.videoTitle, this.activity.videoContent, "1",
				this.activity.videoId);
	}
}
