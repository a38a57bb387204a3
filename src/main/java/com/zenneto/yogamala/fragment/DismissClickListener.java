/*
 * Closes MyFragment's point-rule dialog when its dismiss button is tapped. Taps on any other view
 * id passed to onClick6 are ignored.
 */
package com.zenneto.yogamala.fragment;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.widget.DismissDialog;

 class DismissClickListener implements DismissDialog.DismissClickCallback {
    final MyFragment myFragment;
    DismissClickListener(MyFragment _myFragment) {
        myFragment = _myFragment;
    }

    @Override
    public void onClick6(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                myFragment.pointRuleDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
