package com.zenneto.yogamala;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenneto.yogamala.activity.MainActivity;

import org.robolectric.Robolectric;

/** MainActivity's tabs and the rows of the app's lists, found by the text a person reads on them. */
public final class TabRows {

    /** MainActivity showing tab TAB of its bar (0 Lesson, 1 Master, 2 Basis, 3 Life), its lists filled. */
    public static MainActivity main(int tab) throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(tab).performClick();
        StandIn.settle();
        return main;
    }

    /** The shown list row (a RecyclerView's child) holding TEXT, or null. */
    public static View row(Activity activity, String text) {
        View view = StandIn.findText(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

}
