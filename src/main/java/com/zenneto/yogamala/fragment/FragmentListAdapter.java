/*
 * Backs a pager with a fixed list of fragments: positions index straight into the list given to
 * the constructor, and the count is its size. destroyItem has an empty body, so the superclass
 * removal step does not run when a page leaves the pager's range.
 */
package com.zenneto.yogamala.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check; the position must be below fragments.size(), which getCount
        // reports to the pager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
