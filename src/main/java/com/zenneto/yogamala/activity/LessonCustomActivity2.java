/*
 * Shows the same course-customization screen as LessonCustomActivity, with gender radios, snapping
 * difficulty and duration bars and a genre popup, but wires the popup and title dialog to the
 * LessonCustom2 listener classes. Its onCreate runs the same setup without publishing a static
 * instance. startFinishActivity opens LessonCustomFinishActivity for a result with isFirstCustom
 * false, and onActivityResult passes any returned data up to this screen's own caller with result
 * code -2 before closing it. submitCourse sends the genre id rather than the gender, along with
 * the dialog title and the saved token.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.EditTitleDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class LessonCustomActivity2 extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    /**
     * Request code for LessonCustomFinishActivity; onActivityResult forwards only results that
     * carry it.
     */
    private static final int REQUEST_CODE=1;
    private Toolbar toolbar;
    private ImageButton backButton;
    private CardView customCard;
    private SeekBar levelSeekBar;
    private SeekBar timeSeekBar;
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RelativeLayout lessonKindLayout;
    /**
     * Genre drop-down; dismissal and row taps are handled by LessonCustom2DismissListener and
     * LessonCustom2ItemClickListener, each given this activity.
     */
    PopupWindow lessonKindPopup;

    /**
     * Set in onClick to 1 for male or 2 for female and sent as the "sex" extra, though not in this
     * class's request.
     */
    private int sex=1; //默认男性
    private int timeIndex=0;
    /**
     * Difficulty step 0..4 from the level bar; the finish screen receives it plus one, so the
     * range is 1..5.
     */
    private int levelIndex=0;

    /**
     * Genre id, "2" until changed; sent both as the "sect" extra and as the "sect" request
     * parameter.
     */
    String sectId="2";
    /**
     * Rows of the genre popup, in display order.
     */
    String[] genreNames={"不限","哈他","艾扬格","阿斯汤加","流瑜伽","阴瑜伽","昆达利尼瑜伽","飞行瑜伽","其他","无流派"};
    DIYCourseDetail diyCourse;
    /**
     * Same count as levelTexts, one label per difficulty step.
     */
    private String[] levelNames={"简单","入门","中等","偏难","熟练"};
    /**
     * Built in isXiaomi; submitCourse takes the course title from it.
     */
    EditTitleDialog dialog;

    //popupView即popupWindow的布局
    private View popupView;
    private LayoutInflater inflater;

    TextView lessonKindText;
    private TextView maleText;
    private TextView femaleText;
    ImageView lessonKindArrow;
    private RotateAnimation openAnimation;
    RotateAnimation closeAnimation;

    private TextView titleText;
    private TextView[] levelTexts=new TextView[5];
    private TextView[] timeTexts=new TextView[3];
    /**
     * Stays 0 until the first window focus, which initPopup reads as "no size known".
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessoncustom);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton= (ImageButton) findViewById(R.id.mIbtnBack);
        backButton.setOnClickListener(this);
        levelSeekBar= (SeekBar) findViewById(R.id.mSeekBarLevel);
        timeSeekBar= (SeekBar) findViewById(R.id.mSeekBarTime);
        genderGroup= (RadioGroup) findViewById(R.id.mRadioGroup);
        maleRadio= (RadioButton) findViewById(R.id.mRbMale);
        femaleRadio= (RadioButton) findViewById(R.id.mRbFeMale);
        lessonKindLayout= (RelativeLayout) findViewById(R.id.mRlLessonKind);
        lessonKindText=(TextView)findViewById(R.id.mTvLessonKind);
        maleText=(TextView)findViewById(R.id.mTvMale);
        femaleText=(TextView)findViewById(R.id.mTvFemale);
        lessonKindArrow= (ImageView) findViewById(R.id.mImageView);
        titleText= (TextView) findViewById(R.id.mTvTitle);
        customCard= (CardView) findViewById(R.id.mCardViewLessonCustome);

        titleText.setText("课程定制");
        lessonKindLayout.setOnClickListener(this);
        maleRadio.setOnClickListener(this);
        femaleRadio.setOnClickListener(this);
        customCard.setOnClickListener(this);
        levelSeekBar.setOnSeekBarChangeListener(this);
        timeSeekBar.setOnSeekBarChangeListener(this);

        //更改Thumb大小
        Bitmap b= BitmapFactory.decodeResource(getResources(),R.drawable.cachesize);
        // One scaled bitmap feeds two drawables, so each seek bar gets its own bounds for its
        // thumb.
        Bitmap createBitmap= Bitmap.createScaledBitmap(b,32,32,true);
        BitmapDrawable bD1= new BitmapDrawable(createBitmap);
        BitmapDrawable bD2= new BitmapDrawable(createBitmap);

        int windowsWidth=getWindowManager().getDefaultDisplay().getWidth();
        // A larger target density makes the drawable draw bigger, so the thumb grows with the
        // window; a 720 px window gives 720*17/24-180 = 330.
        int width=windowsWidth*17/24-180;
        bD1.setTargetDensity(width);
        bD2.setTargetDensity(width);
        levelSeekBar.setThumb(bD1);
        timeSeekBar.setThumb(bD2);

        levelTexts[0]=(TextView)findViewById(R.id.mTvDf1);
        levelTexts[1]=(TextView)findViewById(R.id.mTvDf2);
        levelTexts[2]=(TextView)findViewById(R.id.mTvDf3);
        levelTexts[3]=(TextView)findViewById(R.id.mTvDf4);
        levelTexts[4]=(TextView)findViewById(R.id.mTvDf5);

        timeTexts[0]=(TextView)findViewById(R.id.mTvTime1);
        timeTexts[1]=(TextView)findViewById(R.id.mTvTime2);
        timeTexts[2]=(TextView)findViewById(R.id.mTvTime3);

        // Nothing has been measured yet, so initPopup uses the wrap-content, full-width size.
        isMeizu();
        initPopup();
        isXiaomi();
    }

    //首次获得焦点时记录分类布局的宽高
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus with a laid-out view yields a real size; the zero check keeps later
        // focus events from overwriting it.
        if(hasFocus&&measuredWidth==0&&measuredHeight==0){
            measuredWidth = lessonKindLayout.getWidth();
            measuredHeight = lessonKindLayout.getHeight();
            System.out.println("测量出的宽高为："+Integer.toString(measuredWidth)+","+Integer.toString(measuredHeight));
        }
    }

    private void isXiaomi(){
            dialog=new EditTitleDialog(this, R.style.add_dialog, new LessonCustom2ButtonListener(this));
    }

    private void isMeizu(){
        // A 0-to-180 turn about the centre, held at its end by fillAfter, points the arrow the
        // other way while the list is open.
        openAnimation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);  // 以自身中心从0旋转到180度
        openAnimation.setDuration(400);   //执行时间
        openAnimation.setFillAfter(true);
        openAnimation.setRepeatMode(Animation.RESTART);

        // Continuing from 180 to 360 returns the arrow to its original look.
        closeAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f); // 以自身中心从180旋转到360度
        closeAnimation.setDuration(400);
        closeAnimation.setFillAfter(true);
        closeAnimation.setRepeatMode(Animation.RESTART);
    }

    private void initPopup(){
        inflater=LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.list_view_lesson, null);
        // Only the PopupWindow size changes here, not the inflated layout's params; a measured
        // size exists only if focus came before this call.
        if(measuredWidth>0&&measuredHeight>0){
            lessonKindPopup=new PopupWindow(popupView,measuredWidth,measuredHeight);
        }else {
            lessonKindPopup=new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //修改背景颜色，例如透明
        ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        lessonKindPopup.setBackgroundDrawable(dw);
        //设置弹出popupWindow其他区域能隐藏该popupWindow
        lessonKindPopup.setFocusable(true);
        lessonKindPopup.setOutsideTouchable(true);

        ListView lv=(ListView)popupView.findViewById(R.id.mLv);
        // Binds each name in genreNames to the mTvLessonGenre view of a lesson_genre_item row.
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,R.layout.lesson_genre_item,R.id.mTvLessonGenre,genreNames);
        lessonKindPopup.setOnDismissListener(new LessonCustom2DismissListener(this));

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new LessonCustom2ItemClickListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snapping happens on release only; a bar whose id is not mSeekBarLevel is treated as the time
     * bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress=seekBar.getProgress();
        int id=seekBar.getId();
        if(id==R.id.mSeekBarLevel){
            // Resets every level label to text_black so that just one is blue afterwards.
            for (int i = 0; i <levelTexts.length ; i++) {
                levelTexts[i].setTextColor(getResources().getColor(R.color.text_black));
            }
            // Releasing at 20 is above 13 but not above 38, so the bar settles at 25 and
            // levelIndex becomes 1.
            if(progress>88){
                seekBar.setProgress(100);
                levelIndex=4;
            }else if(progress>63){
                seekBar.setProgress(75);
                levelIndex=3;
            }else if(progress>38){
                seekBar.setProgress(50);
                levelIndex=2;
            }else if(progress>13){
                seekBar.setProgress(25);
                levelIndex=1;
            }else{
                seekBar.setProgress(0);
                levelIndex=0;
            }
            levelTexts[levelIndex].setTextColor(getResources().getColor(R.color.text_blue));
        }else{
            for (int i = 0; i < timeTexts.length; i++) {
                timeTexts[i].setTextColor(getResources().getColor(R.color.text_black));
            }
            // Releasing at 90 is above 66, so the bar goes to 100 and timeIndex becomes 2, the
            // last of the three labels.
            if(progress>66){
                seekBar.setProgress(100);
                timeIndex=2;
            }else if(progress>33){
                seekBar.setProgress(50);
                timeIndex=1;
            }else{
                seekBar.setProgress(0);
                timeIndex=0;
            }
            timeTexts[timeIndex].setTextColor(getResources().getColor(R.color.text_blue));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The checked states are set by hand in pairs and the labels recoloured, keeping the
            // visible choice in step with sex.
            case R.id.mRbMale:
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
                maleText.setTextColor(getResources().getColor(R.color.progressEnd));
                femaleText.setTextColor(getResources().getColor(R.color.retry_grey));
                sex=1;
                break;
            case R.id.mRbFeMale:
                femaleRadio.setChecked(true);
                maleRadio.setChecked(false);
                maleText.setTextColor(getResources().getColor(R.color.retry_grey));
                femaleText.setTextColor(getResources().getColor(R.color.progressEnd));
                sex=2;
                break;
            case R.id.mRlLessonKind:
                // Drops the list 2 px under the genre row, clears a leftover arrow animation when
                // the popup is not showing, and runs the open rotation.
                lessonKindPopup.showAsDropDown(lessonKindLayout,0,2);
                if(lessonKindPopup == null||!lessonKindPopup.isShowing()){
                    lessonKindArrow.clearAnimation();
                }
                lessonKindArrow.startAnimation(openAnimation);
                break;
            case R.id.mCardViewLessonCustome:
                startFinishActivity();

                break;
            case R.id.mIbtnBack:
                finish();
                break;
            default:
                 break;
        }
    }

    /**
     * Waits for a result under REQUEST_CODE and sends isFirstCustom false, unlike the true sent by
     * LessonCustomActivity.
     */
    private void startFinishActivity() {
        Intent intent=new Intent(this,LessonCustomFinishActivity.class);
        intent.putExtra("sex",sex);
        intent.putExtra("sect",sectId);
        intent.putExtra("difficulty",levelIndex+1);
        intent.putExtra("isFirstCustom",false);
        startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * Sends sect and title as query parameters, with the saved token as a header; a null title
     * becomes "null" through the + "" concatenation, and LessonCustom2CourseCallback gets the
     * response with a new DIYCourseDetail.
     */
    final void submitCourse() {
        getSharedPreferences("UserInfo", 0);
        String token=UserPrefs.getUserInfo(this).getToken();
        OkHttpUtils.get().url(ApiUrls.filterUrl).addHeader("token",  token).
                addParams("sect",sectId).addParams("title", dialog.getInputText()+"").build().execute(new LessonCustom2CourseCallback(this, new DIYCourseDetail()));
    }

    /**
     * Non-null data from the finish screen is handed up with result code -2, and this screen
     * closes, so its caller sees that data directly; resultCode is not checked, and null data
     * leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE&&data!=null){
            setResult(-2,data);
            finish();
        }
    }

}
