/*
 * Reacts to a tab being chosen on CollectActivity's four-tab bar by recording the index and
 * restoring the matching fragment's state. Unless the cancel text is showing, it also moves the
 * pager and repaints every tab. It reads and writes the activity's fields currentIndex, fragments,
 * tabIcons, tabTitles and cancelText directly, so the activity must fill them before the first tab
 * event. Both arrays need four entries.
 */
package com.zenneto.yogamala.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.fragment.CollectFragment;

class CollectTabListener implements TabLayout.BaseOnTabSelectedListener {
    final CollectActivity activity;

    CollectTabListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The index is saved and the fragment restored even while the cancel text is visible; only
        // paging and repainting are skipped in that state.
        activity.currentIndex = tab.getPosition();
        // The entry at each tab position must be a CollectFragment, or this cast throws.
        CollectFragment fragment = (CollectFragment) activity.fragments.get(activity.currentIndex);
        activity.restoreState(fragment);
        // While the cancel text is visible, the pager stays on its page and the tab look is left
        // as it was. The highlighted tab can then differ from currentIndex until a later
        // selection.
        if (activity.cancelText.getVisibility() == View.GONE) {
            activity.viewPager.setCurrentItem(tab.getPosition());
            // Each case gives the chosen tab its "_selected" drawable and text_blue, and the other
            // three their plain drawable and collect_text_blue. For example, position 2 lights
            // only c_basic_selected and title 2.
            switch (tab.getPosition()) {
                case 0:
                    activity.tabIcons[0].setImageResource(R.drawable.c_lesson_selected);
                    activity.tabIcons[1].setImageResource(R.drawable.c_master);
                    activity.tabIcons[2].setImageResource(R.drawable.c_basic);
                    activity.tabIcons[3].setImageResource(R.drawable.c_life);
                    activity.tabTitles[0].setTextColor(activity.getResources().getColor(R.color.text_blue));
                    activity.tabTitles[1].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[2].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[3].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    break;
                case 1:
                    activity.tabIcons[0].setImageResource(R.drawable.c_lesson);
                    activity.tabIcons[1].setImageResource(R.drawable.c_master_selected);
                    activity.tabIcons[2].setImageResource(R.drawable.c_basic);
                    activity.tabIcons[3].setImageResource(R.drawable.c_life);
                    activity.tabTitles[0].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[1].setTextColor(activity.getResources().getColor(R.color.text_blue));
                    activity.tabTitles[2].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[3].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    break;
                case 2:
                    activity.tabIcons[0].setImageResource(R.drawable.c_lesson);
                    activity.tabIcons[1].setImageResource(R.drawable.c_master);
                    activity.tabIcons[2].setImageResource(R.drawable.c_basic_selected);
                    activity.tabIcons[3].setImageResource(R.drawable.c_life);
                    activity.tabTitles[0].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[1].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[2].setTextColor(activity.getResources().getColor(R.color.text_blue));
                    activity.tabTitles[3].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    break;
                case 3:
                    activity.tabIcons[0].setImageResource(R.drawable.c_lesson);
                    activity.tabIcons[1].setImageResource(R.drawable.c_master);
                    activity.tabIcons[2].setImageResource(R.drawable.c_basic);
                    activity.tabIcons[3].setImageResource(R.drawable.c_life_selected);
                    activity.tabTitles[0].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[1].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[2].setTextColor(activity.getResources().getColor(R.color.collect_text_blue));
                    activity.tabTitles[3].setTextColor(activity.getResources().getColor(R.color.text_blue));
                    break;
                // A position outside 0–3 still moves the pager but leaves icons and titles
                // unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * Nothing is needed on unselect or reselect, because the next onTabSelected repaints all four
     * tabs.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
