package com.zenneto.yogamala.util;

import android.content.Context;

import com.zenneto.yogamala.picker_library.SelectAddress;

/**
 * Keeps the address last picked through AddressPickListener, and the context its toasts use.
 */
public class AddressPickerActivity {
    final Context context;
    SelectAddress selectAddress;

    public AddressPickerActivity(Context context) {
        this.context = context;
    }
}
