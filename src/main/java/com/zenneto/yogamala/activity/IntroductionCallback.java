/*
 * Handles the reply that lets the first-open screen move on. Code "200" opens MainActivity and
 * finishes FirstOpenActivity. Any other code shows the server's message, and a failed request
 * shows a fixed toast.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.widget.Toast;

import com.zenneto.yogamala.bean.Introduction;
import com.zenneto.yogamala.util.ToastUtils;

class IntroductionCallback extends com.zenneto.yogamala.other.JsonResultCallback {

    final FirstOpenActivity activity;

    IntroductionCallback(FirstOpenActivity firstOpenActivity, Object result) {
        super(result);
        this.activity = firstOpenActivity;
    }

    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        // The toast uses the application context rather than the activity.
        ToastUtils.showShortToast(activity.getApplicationContext(), "进入失败");
    }

    @Override
    public void onSuccess(Object result) {
        final Introduction introduction = (Introduction) result;

        // Finishing after startActivity removes the first-open screen, so back from the main
        // screen does not return to it.
        if (introduction.getCode().equals("200")) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            Toast.makeText(activity, introduction.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
