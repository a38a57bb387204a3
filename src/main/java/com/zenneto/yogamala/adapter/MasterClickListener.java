/*
 * Opens a detail screen for a tapped master card when its model is 3, passing the bean captured at
 * bind time through IntentExtras.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.activity.MasterDetailsActivity;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;

class MasterClickListener implements View.OnClickListener{

    MasterClickListener(HomeListAdapter homeListAdapter, int model, SimpleInfo info) {
        owner = homeListAdapter;
        this.model = model;
        this.info = info;

    }

    final HomeListAdapter owner;
    final int model;
    final SimpleInfo info;

    @Override
    public void onClick(View v) {
        if (3 == model) {
            Intent intent = new Intent();
            int position = (int) v.getTag();
            // Branches on the adapter's static type, last written by whichever master or life bean
            // was bound most recently, not on this bean's own type. A value of "1" selects
            // MasterDetailsActivity; anything else, null included, selects the web view activity.
            if ("1".equalsIgnoreCase(HomeListAdapter.type)) {
                intent.setClass(owner.activity, MasterDetailsActivity.class);
                new IntentExtras().putSimpleExtrasBrief(intent, info, "0");

            } else {
                intent.setClass(owner.activity, MasterPersonPlayDetailsWebViewActivity.class);
                new IntentExtras().putSimpleExtrasAlt(intent, info,"3", "人物", "0");

            }
            owner.activity.startActivity(intent);
        }
    }
}
