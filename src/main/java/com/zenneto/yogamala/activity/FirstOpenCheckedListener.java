/*
 * Records the difficulty chosen on the first-open screen by reading the tag of the checked radio
 * button into FirstOpenActivity.
 */
package com.zenneto.yogamala.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Description:选择使用难度
 */
class FirstOpenCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FirstOpenActivity activity;

    FirstOpenCheckedListener(FirstOpenActivity firstOpenActivity) {
        this.activity = firstOpenActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton=(RadioButton) activity.findViewById(group.getCheckedRadioButtonId());
        // The tag must parse as an int or parseInt throws. The difficulty is the tag plus one, so
        // tag "0" gives defaultLevel 0 and difficulty "1".
        activity.defaultLevel = Integer.parseInt(radioButton.getTag().toString());
        activity.difficulty = String.valueOf(activity.defaultLevel+1);
    }
}
