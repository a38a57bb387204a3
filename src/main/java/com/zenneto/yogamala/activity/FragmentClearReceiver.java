/*
 * Clears MainActivity's cached fragments when it receives a "FragmentWhetherNull" broadcast whose
 * "isFragment" extra is "all". Each of the three fragment fields that is set is removed in its own
 * transaction and then nulled.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentClearReceiver extends BroadcastReceiver {
    final MainActivity activity;

    FragmentClearReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("FragmentWhetherNull"))
        {
            String fragmentFlag = intent.getStringExtra("isFragment");
            // Any other "isFragment" value leaves every fragment in place.
            if (fragmentFlag.equals("all"))
            {
                if (activity.basisFragment != null)
                {
                    // commitAllowingStateLoss lets the removal go ahead even if the activity has
                    // already saved its state, where a plain commit would throw.
                    activity.getSupportFragmentManager().beginTransaction().remove(activity.basisFragment).commitAllowingStateLoss();
                    // Nulling the field makes the next "all" broadcast skip this fragment. Later
                    // code that checks the field for null then sees that it is gone.
                    activity.basisFragment = null;
                }
                if (activity.lessonFragment != null)
                {
                    activity.getSupportFragmentManager().beginTransaction().remove(activity.lessonFragment).commitAllowingStateLoss();
                    activity.lessonFragment = null;
                }
                if (activity.lifeFragment != null)
                {
                    activity.getSupportFragmentManager().beginTransaction().remove(activity.lifeFragment).commitAllowingStateLoss();
                    activity.lifeFragment = null;
                }
            }
        }
    }
}
