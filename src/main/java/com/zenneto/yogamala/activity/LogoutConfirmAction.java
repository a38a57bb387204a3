/*
 * Runs when the logout confirmation is accepted in SettingActivity. For a logged-in user it clears
 * local custom courses, syncs today's study time when it is nonzero and uploads play records, all
 * before UserPrefs.clearAll wipes the stored user. It then hides the logout card, closes the
 * dialog, registers push with account "*" and shows a toast. Finally it broadcasts
 * "FragmentWhetherNull" with "all" and clears the database. With no user logged in nothing
 * happens, and the dialog is not dismissed.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.other.DatabaseCleaner;
import com.zenneto.yogamala.util.DiyCourseManager;
import com.zenneto.yogamala.util.PushRegistrar;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.widget.dialog.listener.OnButtonClickListener;
import com.widget.dialog.view.ConfirmDialog;

class LogoutConfirmAction implements OnButtonClickListener {

	final SettingActivity activity;

	final ConfirmDialog dialog;

	LogoutConfirmAction(SettingActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		if (UserPrefs.isLoggedIn(this.activity.appContext)) {
			DiyCourseManager.clearLocalDiyCourses();
			// A today_time of 0 skips the study-time sync.
			if(UserPrefs.getRankInfo(this.activity.getApplicationContext()).getToday_time() != 0) {
				this.activity.syncStudyTime();
			}
			this.activity.uploadPlayRecords();
			UserPrefs.clearAll(this.activity.appContext);
			this.activity.logoutCard.setVisibility(View.GONE);
			this.dialog.dismiss();
			new PushRegistrar().registerPushWithAccount(this.activity.getApplicationContext(), "*");
			ToastUtils.showShortToast(
					this.activity.appContext.getApplicationContext(), "退出登录成功！");
			// 发送退出登录的广播
			Intent intent = new Intent();
			intent.setAction("FragmentWhetherNull");
			intent.putExtra("isFragment", "all");
			this.activity.sendBroadcast(intent);
			
			// 清除数据库
			new DatabaseCleaner().clearAll();
		}
	}
}
