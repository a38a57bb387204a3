/*
 * Builds the lessons screen: a title, a search entry and three tabs over a ViewPager of
 * LessonFragment_Special pages. A tap on a tab moves the pager, and each page change repaints the
 * tab icons and colors and records currentTab. The search handler passes currentTab to
 * SearchActivity as tabIndex. Unlike the other fragments here, the view, the pages and the adapter
 * are rebuilt on every onCreateView.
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
import com.zenneto.yogamala.activity.SearchActivity;

import java.util.ArrayList;

public class LessonFragment extends Fragment implements View.OnClickListener {

	private FragmentListAdapter pagerAdapter;
	protected Activity activity;
	Button searchButton;
	RelativeLayout searchRoot;
	private ViewPager viewPager;
	private ArrayList<Fragment> pages;
	private ImageView tab1Image;
	private TextView tab1Label;
	private ImageView tab2Image;
	private TextView tab2Label;
	private ImageView tab3Image;
	private TextView tab3Label;
	private RelativeLayout tab1Layout;
	private RelativeLayout tab2Layout;
	private RelativeLayout tab3Layout;
	/**
	 * Updated only in onPageSelected; it starts at 0, which matches the first page set in
	 * bindViews.
	 */
	private int currentTab;
	private View rootView;

	public static LessonFragment newInstance(String title) {
		LessonFragment fragment = new LessonFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated anew on each call, so bindViews also builds new page fragments and a new
		// adapter each time.
		rootView = inflater.inflate(R.layout.fragment_lesson, container, false);
		bindViews(rootView);
		return rootView;
	}

	private void bindViews(View v) {
		Bundle bundle = getArguments();
		searchRoot = (RelativeLayout) v.findViewById(R.id.mRLSearchRoot);
		searchButton = (Button) v.findViewById(R.id.mBtnSearch);
		searchButton.setOnClickListener(this);
		searchRoot.setOnClickListener(this);
		// The title comes from the arguments set in newInstance; without them, bundle is null and
		// this call throws.
		String title = bundle.getString("title");
		TextView titleView = (TextView) v.findViewById(R.id.mTvTitle);
		titleView.setText(title);

		tab1Layout = (RelativeLayout) v.findViewById(R.id.mLessonRel_tab1);
		tab2Layout = (RelativeLayout) v.findViewById(R.id.mLessonRel_tab2);
		tab3Layout = (RelativeLayout) v.findViewById(R.id.mLessonRel_tab3);

		tab1Image = (ImageView) v.findViewById(R.id.mLessonImag1);
		tab1Label = (TextView) v.findViewById(R.id.mLessonText1);
		tab2Image = (ImageView) v.findViewById(R.id.mLessonImag2);
		tab2Label = (TextView) v.findViewById(R.id.mLessonText2);
		tab3Image = (ImageView) v.findViewById(R.id.mLessonImag3);
		tab3Label = (TextView) v.findViewById(R.id.mLessonText3);
		viewPager = (ViewPager) v.findViewById(R.id.mViewpager);

		tab1Layout.setOnClickListener(new TabClickListener(0));
		tab2Layout.setOnClickListener(new TabClickListener(1));
		tab3Layout.setOnClickListener(new TabClickListener(2));
		pages = new ArrayList<>();
		// All three pages get "2" as the first argument and 1, 2 or 3 as the second; their order
		// in pages must match the tab indexes 0 to 2 used by TabClickListener and onPageSelected.
		LessonFragment_Special fragment1 = new LessonFragment_Special("2", "1");
		LessonFragment_Special fragment2 = new LessonFragment_Special("2", "2");
		LessonFragment_Special fragment3 = new LessonFragment_Special("2", "3");
		pages.add(fragment1);
		pages.add(fragment2);
		pages.add(fragment3);

		// A limit of 3 on each side covers all three pages, so none is destroyed while swiping.
		viewPager.setOffscreenPageLimit(3);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			currentTab = index;
			tab1Image.setImageResource(R.drawable.lesson1_2);
			tab1Label.setTextColor(getResources().getColor(R.color.tab_light));
			tab2Image.setImageResource(R.drawable.lesson2_2);
			tab2Label.setTextColor(getResources().getColor(R.color.tab_light));
			tab3Image.setImageResource(R.drawable.lesson3_2);
			tab3Label.setTextColor(getResources().getColor(R.color.tab_light));
			if (currentTab == 0) {
				tab1Image.setImageResource(R.drawable.lesson1_1);
				tab1Label.setTextColor(getResources().getColor(R.color.tab_dark));
			} else if (currentTab == 1) {
				tab2Image.setImageResource(R.drawable.lesson2_1);
				tab2Label.setTextColor(getResources().getColor(R.color.tab_dark));
			} else if (currentTab == 2) {
				tab3Image.setImageResource(R.drawable.lesson3_1);
				tab3Label.setTextColor(getResources().getColor(R.color.tab_dark));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mRLSearchRoot:
			case R.id.mBtnSearch:
				Intent intent;
				// Returns before building the intent when the fragment is not attached to a
				// context.
				if (getContext() == null) return;
				intent = new Intent(activity, SearchActivity.class);
				intent.putExtra("tabIndex", currentTab);
				// Started with startActivity, not for a result, so this launch never reaches
				// onActivityResult.
				startActivity(intent);
				//活动跳转
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The page index is fixed when the listener is built; moving the pager fires onPageSelected,
	 * which repaints the tabs.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int pageIndex) {
			position = pageIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}
}
