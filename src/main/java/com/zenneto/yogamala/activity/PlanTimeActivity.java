/*
 * Lets the user pick a daily study time of 10, 30, 50, 60 or 90 minutes on a seek bar and submit
 * it to the profile endpoint. onCreate reads the stored value, falling back to 30 when it is 0.
 * highlightMinute then moves the bar and colors the matching label. Seek bar changes go to
 * PlanTimeSeekBarListener, and animateToMinutes starts a PlanTimeAnimationThread. Both get this
 * activity, as does the PlanTimeHandler field. The completion card posts studyMinutes with the
 * user's token.
 */
package com.zenneto.yogamala.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;

public class PlanTimeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    TextView minuteView;
    /**
     * Index 0 to 4 holds the labels for 10, 30, 50, 60 and 90 minutes. This order matches progress
     * 0, 25, 50, 75 and 100 in highlightMinute.
     */
    private TextView[] minuteViews = new TextView[5];
    /**
     * defaultMinutes is used only when the stored study time is 0. studyMinutes is the value shown
     * and submitted.
     */
    int defaultMinutes = 30, studyMinutes;
    private SeekBar seekBar;
    private Toolbar toolbar;
    private CardView completeCard;
    Handler handler = new PlanTimeHandler(this);
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plantime);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtnBack);
        backButton.setOnClickListener(this);
        minuteViews[0] = (TextView) findViewById(R.id.mTv10);
        minuteViews[1] = (TextView) findViewById(R.id.mTv30);
        minuteViews[2] = (TextView) findViewById(R.id.mTv50);
        minuteViews[3] = (TextView) findViewById(R.id.mTv60);
        minuteViews[4] = (TextView) findViewById(R.id.mTv90);
        titleView = (TextView) findViewById(R.id.mTvTitle);
        minuteView = (TextView) findViewById(R.id.mTvMinute);
        completeCard = (CardView) findViewById(R.id.mCardViewComplete);
        titleView.setText("修改学习计划");
        seekBar = (SeekBar) findViewById(R.id.mSeekBarPlanTime);
        // The thumb image is decoded and scaled to 32 by 32 pixels with filtering on.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cachesize),32,32,true);//缩放图片
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // Multiplying before dividing keeps the integer math from truncating 17/24 to 0. A 1080 px
        // wide display gives 18360 / 24 = 765, minus 180 = 585 as the target density.
        bitmapDrawable.setTargetDensity(getWindowManager().getDefaultDisplay().getWidth() * 17 / 24 - 180);
        seekBar.setThumb(bitmapDrawable);
        studyMinutes = UserPrefs.getUserInfo(this).getStudy_time();
        if (studyMinutes == 0){
            studyMinutes = defaultMinutes;
        }
        minuteView.setText("" + studyMinutes);
        highlightMinute(studyMinutes);
        completeCard.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new PlanTimeSeekBarListener(this));
    }

    /**
     * All five labels are reset to black first, so at most one ends up blue. A minute outside the
     * five listed values leaves every label black and the progress unchanged.
     */
    void highlightMinute(int minute) {
        for (int i = 0; i < minuteViews.length; i++) {
            minuteViews[i].setTextColor(getResources().getColor(R.color.text_black));
        }
        switch (minute) {
            case 10:
                seekBar.setProgress(0);
                minuteViews[0].setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 30:
                seekBar.setProgress(25);
                minuteViews[1].setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 50:
                seekBar.setProgress(50);
                minuteViews[2].setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 60:
                seekBar.setProgress(75);
                minuteViews[3].setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 90:
                seekBar.setProgress(100);
                minuteViews[4].setTextColor(getResources().getColor(R.color.text_blue));
                break;
        }
    }

    void animateToMinutes(int targetMinutes) {
        new PlanTimeAnimationThread(this, targetMinutes).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbtnBack:
                finish();
                break;
            case R.id.mCardViewComplete:
                isMeizu();
                break;
        }
    }

    /**
     * Posts study_time as a decimal string with the token header. The same token is also handed to
     * PlanTimeSubmitCallback.
     */
    private void isMeizu() {
        String token = UserPrefs.getUserInfo(getApplicationContext()).getToken();
        OkHttpUtils.post().url(ApiUrls.profileUrl)
                .addHeader("token", token)
                .addParams("study_time", "" + studyMinutes)
                .build()
                .execute(new PlanTimeSubmitCallback(this,new ResponseBasicInfo(),token));
    }
}
