package com.zenneto.yogamala.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.ao;
import android.support.v4.app.ay;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Serves fragments straight from the caller's list by position. The list is held, not copied, so
 * changes to it show up here.
 */
public class FragmentListAdapter extends ay {

    ArrayList<Fragment> fragments;

    public FragmentListAdapter(ao fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    /**
     * Empty body, so the superclass method is not run for these calls.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
    }

}
