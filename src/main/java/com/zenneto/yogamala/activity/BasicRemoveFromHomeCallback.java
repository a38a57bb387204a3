/*
 * Handles the server reply to a remove-from-home request: on code "200" it deletes the local rows
 * and switches the button back to its add label; otherwise it only reports the server or network
 * message.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

import okhttp3.Call;

class BasicRemoveFromHomeCallback extends JsonResultCallback {

	final BasicPlayDetailsActivity activity;

	BasicRemoveFromHomeCallback(BasicPlayDetailsActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		// The progress dialog is hidden on every path, so none of the three outcomes leaves it
		// showing.
		this.activity.hideProgressDialog();
		ToastUtils.showShortToast(this.activity, "移除失败，请检查网络");
	}

	@Override
	public void onSuccess(Object object) {
		this.activity.collectSuccess = (CollectSuccess) object;
		if (this.activity.collectSuccess.getCode().equals("200")) {
			// Local rows whose mid equals videoId are deleted only after the server confirms.
			// homeState 1 pairs with the "add" label.
			DataSupport.deleteAll(DataBasicInfo.class, "mid=?", this.activity.videoId);
			this.activity.hideProgressDialog();
			ToastUtils.showShortToast(this.activity, "已移除...");
			this.activity.addToHomeButton
					.setText("添加到体式首页");
			this.activity.homeState = 1;
		} else {
			// On a non-"200" code nothing local changes, so the button text, homeState and stored
			// rows stay as they were.
			this.activity.hideProgressDialog();
			Toast.makeText(this.activity, this.activity.collectSuccess.getMsg(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
