/*
 * Opens BasicPlayDetailsActivity for a tapped home-feed card when its model is 1; for any other
 * model the tap has no effect.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;

class BasisClickListener implements View.OnClickListener{


    BasisClickListener(HomeListAdapter homeListAdapter, int model,int position) {
        owner=homeListAdapter;
        this.model = model;
        this.position = position;
    }

    final HomeListAdapter owner;
    final int model;
    final int position;

    @Override
    public void onClick(View view) {
        if (1 == model) {
            Intent intent = new Intent();
            intent.setClass(owner.activity, BasicPlayDetailsActivity.class);
            // The item is fetched from the adapter's list at click time, by the index captured at
            // bind.
            new IntentExtras().putSimpleExtras(intent, (SimpleInfo) owner.items.get(position), "0");
            owner.activity.startActivity(intent);
        }
    }
}
