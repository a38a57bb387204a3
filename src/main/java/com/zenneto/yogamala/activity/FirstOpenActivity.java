/*
 * Shows a first-launch screen that collects a sex choice, a three-step study level and an age
 * group. Radio clicks update selectedSex and the label colours, and releasing the seek bar snaps
 * it to a step and highlights that step's label. The enter card posts selectedSex and difficulty
 * with the stored token to introductionUrl, with IntroductionCallback taking the response. The
 * skip card opens MainActivity without posting anything. Age-group changes go to
 * FirstOpenCheckedListener.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.Introduction;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;

public class FirstOpenActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    private TextView maleLabel;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private TextView femaleLabel;
    private CardView skipCard;
    private CardView enterCard;
    private SeekBar studyLevelBar;
    private RadioGroup ageGroup;
    /**
     * 0 after a male click and 1 after a female click, as set in onClick.
     */
    private int gender=0;
    /**
     * Always 0, 1 or 2, because onStopTrackingTouch uses it as an index into studyLevelLabels.
     */
    private int studyLevel=0;
    int defaultLevel=2;
    private TextView[] studyLevelLabels=new TextView[3];
    /**
     * Holds the visible label text, not a code; this text is what gets posted as "sex".
     */
    private String selectedSex="";
    String difficulty="";
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_firstopen);

        skipCard=(CardView)findViewById(R.id.mCardViewSkip);
        enterCard=(CardView)findViewById(R.id.mCardViewEnter);
        maleButton=(RadioButton)findViewById(R.id.mRbMale);
        femaleButton=(RadioButton)findViewById(R.id.mRbFeMale);
        maleLabel=(TextView)findViewById(R.id.mTvMale);
        femaleLabel=(TextView)findViewById(R.id.mTvFemale);
        studyLevelBar=(SeekBar)findViewById(R.id.mSeekBarStudyLevel);
        ageGroup=(RadioGroup)findViewById(R.id.mRgAge);
        studyLevelLabels[0]=(TextView)findViewById(R.id.mTvSt1);
        studyLevelLabels[1]=(TextView)findViewById(R.id.mTvSt2);
        studyLevelLabels[2]=(TextView)findViewById(R.id.mTvSt3);
        studyLevelBar.setOnSeekBarChangeListener(this);
        // Decodes the drawable and scales it to 32×32 pixels for use as the seek bar thumb.
        Bitmap bit=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.cachesize),32, 32, true);
        BitmapDrawable bitmapDrawable=new BitmapDrawable(bit);
        // The target density follows the screen width: a 1080-pixel width gives 1080*17/24 = 765,
        // minus 180 = 585. A higher target density makes the drawable report a larger size, so the
        // thumb grows with the screen.
        bitmapDrawable.setTargetDensity(getWindowManager().getDefaultDisplay().getWidth()*17/24-180);
        studyLevelBar.setThumb(bitmapDrawable);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        skipCard.setOnClickListener(this);
        enterCard.setOnClickListener(this);
        ageGroup.setOnCheckedChangeListener(new FirstOpenCheckedListener(this));
        // Starts on the male label, matching gender's initial 0, so pressing enter without
        // choosing posts the male text and difficulty "3".
        selectedSex=maleLabel.getText().toString();
        difficulty="3";
    }

    @Override
    public void onClick(View view){
        // The intent is only filled and used by the skip branch.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.mRbMale:
                maleButton.setChecked(true);
                femaleButton.setChecked(false);
                // The chosen label turns the progressEnd colour and the other turns grey, so
                // exactly one label looks selected.
                maleLabel.setTextColor(getResources().getColor(R.color.progressEnd));
                femaleLabel.setTextColor(getResources().getColor(R.color.text_grey));
                gender = 0;
                selectedSex = maleLabel.getText().toString();
                break;

            case R.id.mRbFeMale:
                femaleButton.setChecked(true);
                maleButton.setChecked(false);
                maleLabel.setTextColor(getResources().getColor(R.color.text_grey));
                femaleLabel.setTextColor(getResources().getColor(R.color.progressEnd));
                gender = 1;
                selectedSex = femaleLabel.getText().toString();
                break;

            case R.id.mCardViewEnter:
                // The token is read only when entering, so skipping never touches the stored user
                // info.
                String userToken= UserPrefs.getUserInfo(this).getToken();
                submitIntroduction(selectedSex,difficulty,userToken);
                break;

            case R.id.mCardViewSkip:
                intent.setClass(this,MainActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing back from MainActivity does not return
                // to it.
                finish();
                break;
        }
    }

    /**
     * Left empty so the bar moves freely while dragging; snapping happens only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b){

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){

    }

    // Snaps the bar to one of three levels and highlights the matching label
    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
        int level=seekBar.getProgress();
        // Every label is first reset to black so only the newly chosen one ends up blue.
        for(int i=0;i<studyLevelLabels.length;i++){
            studyLevelLabels[i].setTextColor(getResources().getColor(R.color.text_black));
        }
        // Values above 66 snap to 100, values from 34 to 66 snap to 50, and values up to 33 snap
        // to 0. For example, a release at 40 moves the bar to 50 and highlights label index 1.
        if(level>66){
            seekBar.setProgress(100);
            studyLevel=2;
        }else if(level>33){
            seekBar.setProgress(50);
            studyLevel=1;
        }else{
            seekBar.setProgress(0);
            studyLevel=0;
        }
        studyLevelLabels[studyLevel].setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Posts sex and difficulty as form parameters with the token header; the reply is handled by
     * IntroductionCallback.
     */
    public void submitIntroduction(String sex,String lev,String token){
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(ApiUrls.introductionUrl).addHeader("token",token).addParams("sex",sex).
                addParams("difficulty",lev).build().execute(new IntroductionCallback(this,new Introduction()));
    }
}
