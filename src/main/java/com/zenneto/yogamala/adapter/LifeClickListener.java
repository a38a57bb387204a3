/*
 * Opens MasterPersonPlayDetailsWebViewActivity for a tapped life card when its model is 4, passing
 * the bean captured at bind time plus fixed values through IntentExtras.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;

class LifeClickListener implements View.OnClickListener{

    LifeClickListener(HomeListAdapter homeListAdapter,int model,SimpleInfo info) {
        owner = homeListAdapter;
        this.model = model;
        this.info = info;
    }
    final HomeListAdapter owner;
    final int model;
    final SimpleInfo info;

    @Override
    public void onClick(View view) {
        if (4 == model) {
            Intent intent = new Intent();
            // Prints the adapter's shared module and type, which describe the card bound most
            // recently rather than this one.
            System.out.println("所属模块：" + HomeListAdapter.module + "，当前要去的值：" + HomeListAdapter.type);

            intent.setClass(owner.activity, MasterPersonPlayDetailsWebViewActivity.class);
            new IntentExtras().putSimpleExtrasWithTypeAndId(intent, info, "4","4", "0");
            owner.activity.startActivity(intent);
        }
    }
}
