/*
 * A one-column picker whose choices are fixed to three strings.
 */
package com.zenneto.yogamala.picker_library.picker;

import android.app.Activity;

/**
 * 性别选择器
 */
public class SexPicker extends OptionPicker {

    public SexPicker(Activity activity) {
        super(activity, new String[]{"保密", "男", "女"});
    }
}
