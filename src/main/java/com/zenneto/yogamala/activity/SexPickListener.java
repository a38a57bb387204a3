/*
 * Maps the picked option to a sex code in the shared EditMyDataActivity.savedUserInfo and a label
 * in sexView. "保密" gives 0 and "男" gives 1. Any other option, null included, gives 2 with the
 * label "女".
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.picker_library.picker.OptionPicker;

class SexPickListener implements OptionPicker.OnOptionPickListener {
    final EditMyDataActivity activity;

    SexPickListener(EditMyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionPicked(String option) {
        if ("保密".equalsIgnoreCase(option)) {
            EditMyDataActivity.savedUserInfo.setSex(0);
            activity.sexView.setText("保密");
        } else if ("男".equalsIgnoreCase(option)) {
            EditMyDataActivity.savedUserInfo.setSex(1);
            activity.sexView.setText("男");
        } else {
            EditMyDataActivity.savedUserInfo.setSex(2);
            activity.sexView.setText("女");
        }
    }
}
