/*
 * Writes a picked birthday into the shared EditMyDataActivity.savedUserInfo and shows the same
 * text in the activity's birthday field.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.picker_library.picker.DatePicker;

/**
 * Description:个人信息修改中，选择生日的响应
 */
class EditBirthdayPickListener implements DatePicker.OnYearMonthDayPickListener {
    final EditMyDataActivity activity;

    EditBirthdayPickListener(EditMyDataActivity editMyDataActivity) {
        this.activity = editMyDataActivity;
    }

    @Override
    public void onDatePicked(String year, String month, String day) {
        // The parts are joined as given with dashes and no padding, e.g. "1990", "05", "07" gives
        // "1990-05-07".
        StringBuilder birthday = new StringBuilder(year+"-"+month+"-"+day);
        EditMyDataActivity.savedUserInfo.setBirthday(birthday.toString());
        activity.birthdayView.setText(birthday.toString());
    }
}
