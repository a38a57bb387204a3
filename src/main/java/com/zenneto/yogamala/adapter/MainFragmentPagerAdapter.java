/*
 * Pages a fixed list of fragments in a ViewPager. Each fragment is shown once instantiated and
 * removed from the fragment manager when its page is destroyed, instead of only being detached.
 */
package com.zenneto.yogamala.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment>fragments;
    FragmentManager fragmentManager;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager=fm;
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list gives a null fragment.
        return fragments==null?null:fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment= (Fragment) super.instantiateItem(container, position);
        // Shown in a separate transaction after super has added or attached the fragment, so one
        // that was hidden becomes visible.
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Since the fragment is removed rather than detached, the next instantiateItem for this
        // position adds the list's instance again.
        fragmentManager.beginTransaction().remove((Fragment) object).commit();
    }
}
