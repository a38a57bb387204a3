/*
 * Shows the user's collected items in four tabs, each backed by a CollectFragment in a ViewPager,
 * and adds a toolbar edit mode that swaps the back and edit buttons for a cancel label. onCreate
 * runs isMeizu (registers a local broadcast receiver, finds the views, builds the four custom
 * tabs), then initFragments (one fragment per tab in tab order, the pager adapter and the
 * tab/pager listeners), then initEvents (click listeners and title). Entering and leaving edit
 * mode act on fragments.get(currentIndex). The cancel label, the back key and the broadcast
 * receiver each return the toolbar to its normal state. The receiver registered in isMeizu is
 * unregistered in onDestroy.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.MainFragmentPagerAdapter;
import com.zenneto.yogamala.fragment.CollectFragment;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageButton backButton;
    ImageButton editButton;
    TextView titleText;
    TextView cancelText;
    ViewPager viewPager;

    /**
     * Index into fragments that onClick and onKeyDown use to pick the fragment to put into or out
     * of edit mode; it starts at 0, the lesson tab.
     */
    int currentIndex = 0;

    private TabLayout tabLayout;
    TabLayout.Tab tabLesson;
    TabLayout.Tab tabPeople;
    TabLayout.Tab tabBasic;
    TabLayout.Tab tabLife;
    List<Fragment> fragments;

    /**
     * Four slots in tab order, lesson, people, basic and life as 0 to 3, filled in isMeizu.
     */
    TextView[] tabTitles = new TextView[4];
    ImageView[] tabIcons = new ImageView[4];

    /**
     * Registered with the local broadcast manager in isMeizu and unregistered in onDestroy.
     */
    UnDeleteBroadcastReceiver unDeleteReceiver;
    LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        isMeizu();
        initFragments();
        initEvents();
    }

    private void isMeizu() {
        unDeleteReceiver = new UnDeleteBroadcastReceiver();
        // The receiver only gets intents whose action is IntentKeys.hideViewKey.
        IntentFilter unDeleteFilter = new IntentFilter(IntentKeys.hideViewKey);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(unDeleteReceiver,unDeleteFilter);

        toolbar = (Toolbar) findViewById(R.id.mTbNormal);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleText = (TextView) findViewById(R.id.mTvTitle);
        editButton = (ImageButton) findViewById(R.id.mIbtEdit);
        cancelText = (TextView) findViewById(R.id.mTvCancel);
        viewPager = (ViewPager) findViewById(R.id.mViewpager);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        tabLesson = tabLayout.newTab();
        // Each tab inflates its own copy of tab_collect, so each has separate text and image views
        // that can be recoloured one at a time.
        View titleLesson = LayoutInflater.from(this).inflate(R.layout.tab_collect, null);
        tabTitles[0] = (TextView) titleLesson.findViewById(R.id.text);
        tabTitles[0].setText("课程");
        // Only the first tab starts with the highlight colour and the selected icon, matching the
        // pager starting at item 0.
        tabTitles[0].setTextColor(getResources().getColor(R.color.text_blue));
        tabIcons[0] = (ImageView) titleLesson.findViewById(R.id.image);
        tabIcons[0].setImageResource(R.drawable.c_lesson_selected);
        tabLesson.setCustomView(titleLesson);
        tabPeople = tabLayout.newTab();
        View titleMaster = LayoutInflater.from(this).inflate(R.layout.tab_collect, null);
        tabTitles[1] = (TextView) titleMaster.findViewById(R.id.text);
        tabTitles[1].setText("人物");
        tabTitles[1].setTextColor(getResources().getColor(R.color.collect_text_blue));
        tabIcons[1] = (ImageView) titleMaster.findViewById(R.id.image);
        tabIcons[1].setImageResource(R.drawable.c_master);
        tabPeople.setCustomView(titleMaster);
        tabBasic = tabLayout.newTab();
        View titleBasic = LayoutInflater.from(this).inflate(R.layout.tab_collect, null);
        tabTitles[2] = (TextView) titleBasic.findViewById(R.id.text);
        tabTitles[2].setText("体式");
        tabTitles[2].setTextColor(getResources().getColor(R.color.collect_text_blue));
        tabIcons[2] = (ImageView) titleBasic.findViewById(R.id.image);
        tabIcons[2].setImageResource(R.drawable.c_basic);
        tabBasic.setCustomView(titleBasic);
        tabLife = tabLayout.newTab();
        View titleLife = LayoutInflater.from(this).inflate(R.layout.tab_collect, null);
        tabTitles[3] = (TextView) titleLife.findViewById(R.id.text);
        tabTitles[3].setText("生活");
        tabTitles[3].setTextColor(getResources().getColor(R.color.collect_text_blue));
        tabIcons[3] = (ImageView) titleLife.findViewById(R.id.image);
        tabIcons[3].setImageResource(R.drawable.c_life);
        tabLife.setCustomView(titleLife);
        // The order of adding sets tab positions 0 to 3, which initFragments walks to build the
        // fragment list.
        tabLayout.addTab(tabLesson);
        tabLayout.addTab(tabPeople);
        tabLayout.addTab(tabBasic);
        tabLayout.addTab(tabLife);
        System.out.println("已增加的tab数：" + tabLayout.getChildCount());
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        System.out.println("共有tab数：" + tabLayout.getChildCount());
        // Positions are matched to tabs by identity, so the fragment list follows tab order. The
        // second argument differs per tab: lesson "2", people "3", basic "1", life "4".
        for (int i = 0; i < 4; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab == tabLesson) {
                CollectFragment fragment = CollectFragment.newInstance("测试1", "2");
                fragments.add(fragment);
            }
            if (tab == tabPeople) {
                CollectFragment fragment =  CollectFragment.newInstance("测试1", "3");
                fragments.add(fragment);
            }
            if (tab == tabBasic) {
                CollectFragment fragment =  CollectFragment.newInstance("测试1", "1");
                fragments.add(fragment);
            }
            if (tab == tabLife) {
                CollectFragment fragment = CollectFragment.newInstance("测试1", "4");
                fragments.add(fragment);
            }
        }
        System.out.println("fragment数:" + fragments.size());
        viewPager.setCurrentItem(0);
        // A limit of 4 keeps all four pages alive, so edit-mode calls on
        // fragments.get(currentIndex) reach a live fragment after switching tabs.
        viewPager.setOffscreenPageLimit(4);
        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Pager swipes update the selected tab through TabLayoutOnPageChangeListener; tab
        // selections go to CollectTabListener, which is given this activity.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new CollectTabListener(this));
    }

    private void initEvents() {
        backButton.setOnClickListener(this);
        titleText.setText("收藏");
        editButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fragment is fetched before the switch, so it is looked up even when back is pressed.
        CollectFragment fragment = (CollectFragment) fragments.get(currentIndex);
        switch (v.getId()) {
            case R.id.mIbtBack:
                finish();
                break;
            case R.id.mIbtEdit:
                // Entering edit mode hides edit and back, shows cancel, and only then tells the
                // current fragment to enter edit mode.
                ViewAnimations.hideView(this, editButton);
                ViewAnimations.hideView(this,backButton);
                ViewAnimations.showView(this, cancelText);
                fragment.enterEditMode();
                break;
            case R.id.mTvCancel:
                cancelEdit(fragment);
                break;
        }
    }

    /**
     * Reverses the steps of entering edit mode: cancel is hidden, back and edit are shown again,
     * and the fragment leaves edit mode.
     */
    private void cancelEdit(CollectFragment fragment) {
        ViewAnimations.hideView(this, cancelText);
        ViewAnimations.showView(this,backButton);
        ViewAnimations.showView(this,editButton);
        fragment.exitEditMode();
    }

    /**
     * Only animates views that are not already in their normal state, then always takes the given
     * fragment out of edit mode. Both re-show steps depend on editButton being GONE, which is the
     * state after mIbtEdit hides it together with backButton.
     */
    void restoreState(CollectFragment fragment) {
        if(cancelText.getVisibility() == View.VISIBLE){
            ViewAnimations.hideView(this,cancelText);
        }
        if(View.GONE == editButton.getVisibility()){
            ViewAnimations.showView(this,backButton);
        }
        if(View.GONE == editButton.getVisibility()){
            ViewAnimations.showView(this,editButton);
        }
        fragment.exitEditMode();
    }

    protected class UnDeleteBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra is read as a string; only "true", in any case, restores the toolbar.
            String toHide = intent.getStringExtra(IntentKeys.toHideViewKey);

            if (intent.getAction().equalsIgnoreCase(IntentKeys.hideViewKey)){
                if ("true".equalsIgnoreCase(toHide)){
                    // Restores only the toolbar views; unlike cancelEdit, this does not call
                    // exitEditMode on any fragment.
                    ViewAnimations.hideView(CollectActivity.this,cancelText);
                    ViewAnimations.showView(CollectActivity.this,editButton);
                    ViewAnimations.showView(CollectActivity.this,backButton);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in isMeizu, so the receiver stops getting
        // hideViewKey broadcasts after this activity is gone.
        localBroadcastManager.unregisterReceiver(unDeleteReceiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled (repeat count 0); held-key repeats and other keys fall
        // through to super. In edit mode, back leaves edit mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0){
            if (cancelText.getVisibility()==View.VISIBLE){
                cancelEdit((CollectFragment) fragments.get(currentIndex));
                return true;
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Sets the normal toolbar state directly, without animation, and does not change the
     * fragment's edit mode.
     */
    public void isXiaomi() {
        cancelText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_UI_HIDDEN, sent when the UI is no longer visible, calls clearCache;
        // other levels only reach super.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                clearCache();
                break;

            default:
                break;
        }
    }

    private void clearCache(){

    }
}
