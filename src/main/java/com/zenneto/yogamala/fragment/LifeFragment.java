/*
 * Hosts four LifeFragment_Tab lists in a ViewPager under a custom four-tab bar, with a title and a
 * search entry. A tab tap moves the pager through TabClickListener. Both tapping and swiping end
 * in TabPageListener, which repaints all four tab icons and colors so only the selected one is
 * highlighted. The title comes from the arguments set by newInstance, and the search views open
 * SearchMasterActivity.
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

public class LifeFragment extends Fragment implements View.OnClickListener {
	
	protected Activity activity;
	private View rootView;
	private ViewPager viewPager;
	
	private RelativeLayout tab1Layout, tab2Layout, tab3Layout, tab4Layout;
	private ImageView tab1Icon, tab2Icon, tab3Icon, tab4Icon;
	private TextView tab1Title, tab2Title, tab3Title, tab4Title;
	/**
	 * Pages in pager order; positions 0 to 3 match tab layouts 1 to 4.
	 */
	private ArrayList<Fragment> pages;
	/**
	 * Last selected page, set only in onPageSelected.
	 */
	private int currentTab;
	private RelativeLayout searchRoot;
	private Button searchButton;
	


	/**
	 * The only path that sets the title argument. initViews reads it, so a fragment made any other
	 * way has no argument bundle and fails there.
	 */
	public static LifeFragment newInstance(String title) {
		LifeFragment fragment = new LifeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the tab fragments, this inflates a new view and builds new pages on every call.
		rootView = inflater.inflate(R.layout.fragment_life, container,
				false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View mView) {
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		
		TextView titleView = (TextView) mView.findViewById(R.id.mTvTitle);
		titleView.setText(title);
		
		tab1Layout = (RelativeLayout) mView.findViewById(R.id.mLifeRel_tab1);
		tab2Layout = (RelativeLayout) mView.findViewById(R.id.mLifeRel_tab2);
		tab3Layout = (RelativeLayout) mView.findViewById(R.id.mLifeRel_tab3);
		tab4Layout = (RelativeLayout) mView.findViewById(R.id.mLifeRel_tab4);
		
		
		tab1Icon = (ImageView) mView.findViewById(R.id.mLifeImag1);
		tab1Title = (TextView) mView.findViewById(R.id.mLifeText1);
		tab2Icon = (ImageView) mView.findViewById(R.id.mLifeImag2);
		tab2Title = (TextView) mView.findViewById(R.id.mLifeText2);
		tab3Icon = (ImageView) mView.findViewById(R.id.mLifeImag3);
		tab3Title = (TextView) mView.findViewById(R.id.mLifeText3);
		tab4Icon = (ImageView) mView.findViewById(R.id.mLifeImag4);
		tab4Title = (TextView) mView.findViewById(R.id.mLifeText4);
		viewPager = (ViewPager) mView.findViewById(R.id.mViewpager);
		searchRoot = (RelativeLayout) mView.findViewById(R.id.mRLSearchRoot);
		searchRoot.setOnClickListener(this);
		searchButton = (Button) mView.findViewById(R.id.mBtnSearch);
		searchButton.setOnClickListener(this);
		
		
		// Each listener holds a fixed pager position from 0 to 3.
		tab1Layout.setOnClickListener(new TabClickListener(0));
		
		tab2Layout.setOnClickListener(new TabClickListener(1));
		tab3Layout.setOnClickListener(new TabClickListener(2));
		tab4Layout.setOnClickListener(new TabClickListener(3));
		
		pages = new ArrayList<Fragment>();
		
		// Pages carry the type strings 4, 1, 2, 3 in pager order. So tab2Layout, at position 1,
		// shows the page of type "1", held in the variable tab4.
		LifeFragment_Tab tab1 = new LifeFragment_Tab("4");
		LifeFragment_Tab tab4 = new LifeFragment_Tab("1");
		LifeFragment_Tab tab2 = new LifeFragment_Tab("2");
		LifeFragment_Tab tab3 = new LifeFragment_Tab("3");
		
		pages.add(tab1);
		pages.add(tab4);
		pages.add(tab2);
		pages.add(tab3);
		
		// With four pages, a limit of 4 keeps every other page alive, so switching tabs does not
		// rebuild their lists.
		viewPager.setOffscreenPageLimit(4);
		// The child fragment manager makes the tab pages children of this fragment.
		viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages));
		
		// The listener is added after this call, so the first tab's starting highlight comes from
		// the layout, not from onPageSelected.
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new TabPageListener());
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRLSearchRoot:
		case R.id.mBtnSearch:
			 // Both search views open SearchMasterActivity with from-where "life" and type "6".
			 Intent intent = new Intent(activity,SearchMasterActivity.class);
			 Bundle b = new Bundle();
			 b.putString(IntentKeys.fromWhereKey, "life");
			 b.putString(IntentKeys.typeKey, "6");
			 intent.putExtras(b);
			 startActivity(intent);
			 break;

		default:
			break;
		}
	}
	
	public class TabPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// All tabs are first reset to their unselected look, then only the tab at this
			// position is highlighted. Position 2 leaves tabs 1, 2 and 4 light and gives tab 3 the
			// selected travel icon and its color. A position outside 0 to 3 leaves every tab
			// unselected.
			currentTab = position;

	        tab1Icon.setImageResource(R.drawable.superstar_unselected);
			tab1Title.setTextColor(getResources().getColor(R.color.tab_light));
			
			tab2Icon.setImageResource(R.drawable.food_unselected);
			tab2Title.setTextColor(getResources().getColor(R.color.tab_light));
			
			tab3Icon.setImageResource(R.drawable.travel_unselecgted);
			tab3Title.setTextColor(getResources().getColor(R.color.tab_light));
			
			tab4Icon.setImageResource(R.drawable.fashion_unselecte);
			tab4Title.setTextColor(getResources().getColor(R.color.tab_light));
			
			if(currentTab == 0){
				tab1Icon.setImageResource(R.drawable.superstar_selected);
				tab1Title.setTextColor(getResources().getColor(R.color.tab_star));
			}else if(currentTab == 1){
				tab2Icon.setImageResource(R.drawable.food_selected);
				tab2Title.setTextColor(getResources().getColor(R.color.tab_food));
			}else if(currentTab == 2){
				tab3Icon.setImageResource(R.drawable.travel_selected);
				tab3Title.setTextColor(getResources().getColor(R.color.tab_tourism));
			}else if(currentTab == 3){
				tab4Icon.setImageResource(R.drawable.fashion_selected);
				tab4Title.setTextColor(getResources().getColor(R.color.tab_fashion));
			}
		}
	}
	
	public class TabClickListener implements View.OnClickListener{
		
		private int position = 0;
		
		public TabClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Goes through the pager, so the highlight changes in onPageSelected rather than here.
			viewPager.setCurrentItem(position);
		}
	}


}
