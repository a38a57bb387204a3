/*
 * Opens LessonSerialListActivity for a tapped lesson card when its model is 2. It marks the
 * SearchActivity class name as the origin and passes the bean captured at bind time through
 * IntentExtras.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.activity.LessonSerialListActivity;
import com.zenneto.yogamala.activity.SearchActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.IntentKeys;

class LessonClickListener implements View.OnClickListener{

    LessonClickListener(HomeListAdapter homeListAdapter, int model,SimpleInfo info) {
        owner = homeListAdapter;
        this.model = model;
        this.info = info;
    }



    final HomeListAdapter owner;
    final int model;
    final SimpleInfo info;

    @Override
    public void onClick(View view) {
        if (2 == model) {
            Intent intent = new Intent();
            // Requires an Integer tag on the clicked view; HomeListAdapter sets the position on
            // the lesson layout before attaching this listener.
            int position = (int) view.getTag();
            intent.setClass(owner.activity, LessonSerialListActivity.class);
            intent.putExtra(IntentKeys.fromWhereKey, SearchActivity.class.getSimpleName());
            new IntentExtras().putSimpleExtras(intent, info, "0");
            owner.activity.startActivity(intent);

        }
    }
}
