/*
 * Reports the result of a submit request from MyFragment as a short toast. It shows the server's
 * message on any reply, whatever its code, and a fixed error text when the request itself fails.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class SubmitCallback extends JsonResultCallback{
    final MyFragment myFragment;
    SubmitCallback(MyFragment _myFragment, Object cls) {
        super(cls);
        myFragment = _myFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtils.showShortToast(myFragment. activity,"提交出错了>_<");
    }

    @Override
    public void onSuccess(Object response) {
        ResponseBasicInfo responseBasicInfo = (ResponseBasicInfo) response;
        ToastUtils.showShortToast(myFragment. activity, responseBasicInfo.getMsg());
    }
}
