/*
 * Receives a history-record reply for HistoryRecordActivity. Failure is ignored, and success only
 * casts the result to MsgOrCode without touching the activity.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.MsgOrCode;

class HistoryRecordCallback extends com.zenneto.yogamala.other.JsonResultCallback  {

    final HistoryRecordActivity activity;

    HistoryRecordCallback(HistoryRecordActivity historyRecordActivity, Object result) {
        super(result);
        activity = historyRecordActivity;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the parsed result is not a MsgOrCode.
        MsgOrCode msgOrCode = (MsgOrCode) result;
    }
}
