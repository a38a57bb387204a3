/*
 * Runnable that leaves WelcomeActivity for the next screen and finishes it. Mode 1 opens
 * LoginActivity, first committing isFirst = 1 to openPrefs and passing an android.resource URL
 * within this package as "url". Any other mode opens MainActivity.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.content.SharedPreferences;

class WelcomeNavigator implements Runnable {

	final WelcomeActivity activity;

	final int mode;

	WelcomeNavigator(WelcomeActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		if (1 == this.mode) {
			intent.setClass(this.activity, LoginActivity.class);
			// 创建编辑器
			SharedPreferences.Editor editor = this.activity.openPrefs.edit();
			editor.putInt("isFirst", 1);
			// commit writes at once, so the flag is stored before the activity finishes.
			editor.commit();
			intent.putExtra(
					"url",
					"android.resource://"
							+ this.activity.getPackageName()
							+ "/2131099652");
		} else {
			intent.setClass(this.activity.getApplicationContext(),
					MainActivity.class);
		}
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
