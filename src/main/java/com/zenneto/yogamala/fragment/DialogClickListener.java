/*
 * Routes taps in MyFragment's invite-code HintDialog by view id. The no-code and hide buttons both
 * dismiss the dialog and clear its input, the submit button calls submitInviteCode, and any other
 * id does nothing.
 */
package com.zenneto.yogamala.fragment;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.widget.HintDialog;

class DialogClickListener implements HintDialog.OnDialogClickListener {
    final MyFragment myFragment;
    DialogClickListener(MyFragment _myFragment) {
        myFragment = _myFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no_code:
                myFragment. dismissInviteCode();
                // The input is cleared after dismissing, so the dialog opens empty the next time
                // it is shown.
                myFragment.inviteCodeDialog.clearInput();
                break;
            case R.id.btn_submit:
                myFragment. submitInviteCode();
                break;
            case R.id.btn_hide:
                myFragment.dismissInviteCode();
                myFragment.inviteCodeDialog.clearInput();
                break;
            default:
                break;
        }
    }
}
