/*
 * Shows a titled screen with three header tabs over a ViewPager of three child list fragments,
 * plus a search entry point. The title comes from the "title" argument that newInstance stores and
 * initViews reads back. Tapping a tab moves the pager to a fixed index. The pager's page-change
 * listener then records that index in currentTab and repaints the three tab icons and labels. The
 * search bar and the search button both open SearchMasterActivity, passing extras that are chosen
 * from currentTab.
 */
package com.zenneto.yogamala.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.SearchMasterActivity;
import com.zenneto.yogamala.util.IntentKeys;

import java.util.ArrayList;

/**
 * 大师
 */
public class MasterFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    // 主持人Activity
    private Activity hostActivity;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Only onPageSelected writes this field, and only the search click reads it; until the user
     * changes page it keeps its default of 0.
     */
    private int currentTab; // 当前Tab页面索引

    // 头部标签菜单
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;

    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab3Icon;

    private TextView tab1Label;
    private TextView tab2Label;
    private TextView tab3Label;

    private RelativeLayout searchLayout;
    private Button searchButton;

    /**
     * The title is stored under "title" because initViews reads that key back. A fragment made
     * with the plain constructor has null arguments, so initViews would throw on getString.
     */
    public static MasterFragment newInstance(String title) {
        MasterFragment masterFragment = new MasterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        masterFragment.setArguments(bundle);
        return masterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException; the reference is
        // later used as the Intent source for the search screen.
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_master, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // Relies on arguments having been set by newInstance.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        TextView titleView = (TextView) rootView.findViewById(R.id.mTvTitle);
        titleView.setText(title);

        tab1Layout = (RelativeLayout) rootView.findViewById(R.id.mMasterRel_tab1);
        tab2Layout = (RelativeLayout) rootView.findViewById(R.id.mMasterRel_tab2);
        tab3Layout = (RelativeLayout) rootView.findViewById(R.id.mMasterRel_tab3);

        tab1Icon = (ImageView) rootView.findViewById(R.id.mMasterImag1);
        tab1Label = (TextView) rootView.findViewById(R.id.mMasterText1);
        tab2Icon = (ImageView) rootView.findViewById(R.id.mMasterImag2);
        tab2Label = (TextView) rootView.findViewById(R.id.mMasterText2);
        tab3Icon = (ImageView) rootView.findViewById(R.id.mMasterImag3);
        tab3Label = (TextView) rootView.findViewById(R.id.mMasterText3);


        viewPager = (ViewPager) rootView.findViewById(R.id.mViewpager);

        // The fixed indices 0, 1 and 2 match the order in which pages are added below, so tab1
        // shows the person list (type "3"), tab2 the culture list "1" and tab3 the culture list
        // "2".
        tab1Layout.setOnClickListener(new TabClickListener(0));
        tab2Layout.setOnClickListener(new TabClickListener(1));
        tab3Layout.setOnClickListener(new TabClickListener(2));

        // List order defines the page indices that the tab listeners and onPageSelected use.
        fragments = new ArrayList<>();
        MasterFragment_Person fragment3 = new MasterFragment_Person("3");
        MasterFragment_Culture fragment1 = new MasterFragment_Culture("1");
        MasterFragment_Culture fragment2 = new MasterFragment_Culture("2");

        fragments.add(fragment3);
        fragments.add(fragment1);
        fragments.add(fragment2);

        // With three pages, a limit of 3 keeps every other page retained, so switching tabs does
        // not tear down and rebuild a list and its loaded data.
        viewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than the host Activity.
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that first selection never reaches
        // onPageSelected, and the tab visuals are not repainted here.
        viewPager.addOnPageChangeListener(new PageChangeListener());

        searchLayout = (RelativeLayout) rootView.findViewById(R.id.mRlSearch);
        searchLayout.setOnClickListener(this);
        searchButton = (Button) rootView.findViewById(R.id.mBtnSearch);
        searchButton.setOnClickListener(this);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int position) {
            // All three tabs are reset to their unselected look first and then one is highlighted,
            // so exactly one tab appears selected for positions 0 to 2; any other position leaves
            // all three unselected.
            currentTab = position;

            tab1Icon.setImageResource(R.drawable.tabmaster_unselected);
            tab1Label.setTextColor(getResources().getColor(R.color.tab_light));

            tab2Icon.setImageResource(R.drawable.post_unselected);
            tab2Label.setTextColor(getResources().getColor(R.color.tab_light));

            tab3Icon.setImageResource(R.drawable.culture_unselected);
            tab3Label.setTextColor(getResources().getColor(R.color.tab_light));

            if (currentTab == 0) {
                tab1Icon.setImageResource(R.drawable.tabmaster_selected);
                tab1Label.setTextColor(getResources().getColor(R.color.tab_dark));

            } else if (currentTab == 1) {
                tab2Icon.setImageResource(R.drawable.post_selected);
                tab2Label.setTextColor(getResources().getColor(R.color.tab_dark));

            } else if (currentTab == 2) {
                tab3Icon.setImageResource(R.drawable.culture_selected);
                tab3Label.setTextColor(getResources().getColor(R.color.tab_dark));
            }
        }
    }

    /**
     * Each instance is bound to one page index at construction; clicking only moves the pager, and
     * the resulting visual update happens in PageChangeListener.
     */
    public class TabClickListener implements View.OnClickListener {
        private int position = 0;

        public TabClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnSearch:
            case R.id.mRlSearch:
                // Both the search bar container and the button route here, so either one opens the
                // same search screen.
                Intent intent = new Intent(hostActivity, SearchMasterActivity.class);
                Bundle bundle = new Bundle();
                // Each of the indices 0, 1 and 2 puts "3" as the type extra; a currentTab outside
                // that range would leave the type extra unset.
                switch (currentTab) {
                    case 0:
                        bundle.putString(IntentKeys.typeKey, "3");
                        break;
                    case 1:
                        bundle.putString(IntentKeys.typeKey, "3");
                        break;
                    case 2:
                        bundle.putString(IntentKeys.typeKey, "3");
                        break;
                }
                // The source extra is "person" whichever tab is current.
                bundle.putString(IntentKeys.fromWhereKey, "person");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
