/*
 * Builds the course-customization screen where the user picks a gender with two radio buttons, a
 * difficulty and a duration on snapping seek bars, and a genre from a drop-down popup list.
 * onCreate binds the views and resizes the seek-bar thumbs, then prepares the arrow animations,
 * the popup and the title dialog, and finally publishes itself through the static instance field.
 * The choices live in the sex, levelIndex and sectId fields, which startFinishActivity packs into
 * an Intent for LessonCustomFinishActivity with isFirstCustom set to true. submitCourse sends sex
 * and the dialog's text in a GET request carrying the saved user token, and
 * LessonCustomCourseCallback handles the response.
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

public class LessonCustomActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static reference assigned as the last step of onCreate, so it points at the most recently
     * created instance, and only after its views, popup and dialog exist.
     */
    public static LessonCustomActivity instance;
    private Toolbar toolbar;
    private ImageButton backButton;
    private SeekBar levelSeekBar;
    private SeekBar timeSeekBar;
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RelativeLayout lessonKindLayout;
    /**
     * Genre drop-down built by initPopup; its dismiss and item-click handling go to
     * LessonCustomDismissListener and LessonCustomItemClickListener, which both receive this
     * activity.
     */
    PopupWindow lessonKindPopup;
    private CardView customCard;

    /**
     * 1 means male and 2 female, as set in onClick; it is sent as the "sex" extra and as the "sex"
     * request parameter.
     */
    private int sex=1; //默认男性
    /**
     * Duration step from 0 to 2, chosen in onStopTrackingTouch, which also uses it to pick the
     * timeTexts label to highlight.
     */
    private int timeIndex=0;
    /**
     * Difficulty step from 0 to 4, chosen in onStopTrackingTouch; it indexes levelTexts and is
     * sent as difficulty levelIndex+1, so the extra ranges from 1 to 5.
     */
    private int levelIndex=0;

    /**
     * Genre id sent as the "sect" extra; it starts at "2" and is package-private, so same-package
     * classes can change it.
     */
    String sectId="2";
    /**
     * Labels shown, in this order, as the rows of the genre popup list.
     */
    String[] genreNames={"不限","哈他","艾扬格","阿斯汤加","流瑜伽","阴瑜伽","昆达利尼瑜伽","飞行瑜伽","其他","无流派"};

    DIYCourseDetail diyCourse;
    /**
     * Five labels, matching the five levelTexts views and the levelIndex range 0..4.
     */
    private String[] levelNames={"简单","入门","中等","偏难","熟练"};
    /**
     * Title input dialog created in isXiaomi; submitCourse reads its text.
     */
    EditTitleDialog dialog;


    private View popupView;
    private LayoutInflater inflater;

    TextView lessonKindText;
    private TextView maleText;
    private TextView femaleText;
    ImageView lessonKindArrow;
    private RotateAnimation openAnimation;
    RotateAnimation closeAnimation;

    private TextView titleText;
    private TextView[] timeTexts = new TextView[3];
    private TextView[] levelTexts = new TextView[5];
    /**
     * Size of lessonKindLayout taken at first window focus; 0 means not measured yet, and
     * initPopup then falls back to the default popup size.
     */
    int measuredWidth = 0;
    int measuredHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessoncustom);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtnBack);
        backButton.setOnClickListener(this);
        levelSeekBar = (SeekBar) findViewById(R.id.mSeekBarLevel);
        timeSeekBar = (SeekBar) findViewById(R.id.mSeekBarTime);
        genderGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        maleRadio = (RadioButton) findViewById(R.id.mRbMale);
        femaleRadio = (RadioButton) findViewById(R.id.mRbFeMale);
        lessonKindLayout = (RelativeLayout) findViewById(R.id.mRlLessonKind);  //宽高的尺寸在popupwindow中用到
        lessonKindText = (TextView) findViewById(R.id.mTvLessonKind);
        maleText = (TextView) findViewById(R.id.mTvMale);
        femaleText = (TextView) findViewById(R.id.mTvFemale);
        lessonKindArrow = (ImageView) findViewById(R.id.mImageView);
        titleText = (TextView) findViewById(R.id.mTvTitle);
        customCard = (CardView) findViewById(R.id.mCardViewLessonCustome);

        titleText.setText("课程定制");
        lessonKindLayout.setOnClickListener(this);
        maleRadio.setOnClickListener(this);
        femaleRadio.setOnClickListener(this);
        customCard.setOnClickListener(this);
        levelSeekBar.setOnSeekBarChangeListener(this);
        timeSeekBar.setOnSeekBarChangeListener(this);

        //更改Thumb大小
        Bitmap b= BitmapFactory.decodeResource(getResources(),R.drawable.cachesize);
        // Both thumbs share one 32x32 bitmap but get separate drawables, because a drawable
        // carries its own bounds and each seek bar places its thumb by those bounds.
        Bitmap createBitmap= Bitmap.createScaledBitmap(b,32,32,true);
        BitmapDrawable bD1= new BitmapDrawable(createBitmap);
        BitmapDrawable bD2= new BitmapDrawable(createBitmap);
        int windowsWidth=getWindowManager().getDefaultDisplay().getWidth();
        // The target density scales the drawn thumb, since BitmapDrawable sizes itself as the
        // bitmap size times this target over the bitmap's density, so wider windows get bigger
        // thumbs; a 1080 px wide window gives 1080*17/24-180 = 585.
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

        // measuredWidth and measuredHeight are still 0 at this point, so initPopup falls back to a
        // full-width, wrap-content popup.
        isMeizu();
        initPopup();
        isXiaomi();

        instance=this;
    }

    //首次获得焦点时记录分类布局的宽高
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View sizes are known only after layout, so they are read here; the zero check keeps the
        // first measurement and ignores later focus changes.
        if(hasFocus&&measuredWidth==0&&measuredHeight==0){
            measuredWidth = lessonKindLayout.getWidth();
            measuredHeight = lessonKindLayout.getHeight();
            System.out.println("测量出的宽高为："+Integer.toString(measuredWidth)+","+Integer.toString(measuredHeight));
        }
    }

    private void isXiaomi() {
            dialog=new EditTitleDialog(this, R.style.add_dialog,new LessonCustomButtonListener(this));
    }

    private void isMeizu(){
        // Turns the arrow about its own centre; fillAfter holds it at 180 degrees after the 400 ms
        // run, so it stays flipped while the popup is open.
        openAnimation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);  // 以自身中心从0旋转到180度
        openAnimation.setDuration(400);
        openAnimation.setFillAfter(true);
        openAnimation.setRepeatMode(Animation.RESTART);

        // Starts where the open rotation stopped and ends at 360, which looks the same as 0, so
        // playing it flips the arrow back to its start.
        closeAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f); // 以自身中心从180旋转到360度
        closeAnimation.setDuration(400);
        closeAnimation.setFillAfter(true);
        closeAnimation.setRepeatMode(Animation.RESTART);
    }

    private void initPopup(){
        inflater=LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.list_view_lesson, null);

        ViewGroup llPopMain=(ViewGroup)popupView.findViewById(R.id.llRout);
        ViewGroup.LayoutParams params = llPopMain.getLayoutParams();
        // Taken only when a size was measured before this call; the popup's root view and the
        // window are then both sized to the genre row.
        if(measuredWidth>0&&measuredHeight>0){
            params.width = measuredWidth;
            params.height = measuredHeight;
            llPopMain.setLayoutParams(params);
            lessonKindPopup=new PopupWindow(popupView, measuredWidth, measuredHeight);
            System.out.println("宽："+Integer.toString(measuredWidth)+",高："+Integer.toString(measuredHeight));
        }else {
            lessonKindPopup=new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A transparent background drawable together with focusable and outside-touchable lets a
        // tap outside the popup dismiss it, which fires the dismiss listener.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        lessonKindPopup.setBackgroundDrawable(dw);
        lessonKindPopup.setFocusable(true);
        lessonKindPopup.setOutsideTouchable(true);

        ListView lv = (ListView) popupView.findViewById(R.id.mLv);
        // Each genre name fills the mTvLessonGenre text view inside one lesson_genre_item row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.lesson_genre_item, R.id.mTvLessonGenre, genreNames);
        lessonKindPopup.setOnDismissListener(new LessonCustomDismissListener(this));

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new LessonCustomItemClickListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs only when the finger lifts, so dragging moves freely and the snap and highlight happen
     * once; any bar other than mSeekBarLevel is handled as the time bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress=seekBar.getProgress();
        int id=seekBar.getId();
        if(id==R.id.mSeekBarLevel){
            // All labels go back to black first, so only the selected one ends up blue.
            for (int i = 0; i <levelTexts.length ; i++) {
                levelTexts[i].setTextColor(getResources().getColor(R.color.black));
            }
            // Five stops, 25 apart, with cut points near the halfway marks; releasing at 70 is
            // above 63, so the bar jumps to 75 and levelIndex becomes 3.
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
                timeTexts[i].setTextColor(getResources().getColor(R.color.black));
            }
            // Three stops at 0, 50 and 100 with cut points at 33 and 66; releasing at 40 snaps to
            // 50 and sets timeIndex to 1.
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
            // Both radio buttons are checked and unchecked by hand and the labels recoloured in
            // the same case, so the visible state and sex change together.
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
                // Shows the genre list 2 px below lessonKindLayout, clears any leftover arrow
                // animation if the popup is not showing, then starts the open rotation.
                lessonKindPopup.showAsDropDown(lessonKindLayout,0,2);
                if(lessonKindPopup == null||!lessonKindPopup.isShowing()){
                    lessonKindArrow.clearAnimation();
                }
                lessonKindArrow.startAnimation(openAnimation);
                break;
            case R.id.mCardViewLessonCustome:
                // The custom card passes the current choices on to the next screen.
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
     * Starts LessonCustomFinishActivity without waiting for a result; isFirstCustom is true here,
     * while LessonCustomActivity2 sends false.
     */
    private void startFinishActivity() {
        Intent intent=new Intent(this,LessonCustomFinishActivity.class);
        intent.putExtra("sex",sex);
        intent.putExtra("sect",sectId);
        intent.putExtra("difficulty",levelIndex+1);
        intent.putExtra("isFirstCustom",true);
        startActivity(intent);
    }

    /**
     * Package-private and final, so same-package classes can call it but not override it. The
     * token goes in a header, and sex and title go as query parameters; concatenating "" turns a
     * null input into the string "null". A fresh DIYCourseDetail is handed to
     * LessonCustomCourseCallback together with the response.
     */
    final void submitCourse() {
        getSharedPreferences("UserInfo", 0);
        String token = UserPrefs.getUserInfo(this).getToken();
        OkHttpUtils.get().url(ApiUrls.filterUrl).addHeader("token",token).
                addParams("sex", sex + "").addParams("title", dialog.getInputText()+"").build().execute(new LessonCustomCourseCallback(this, new DIYCourseDetail()));
    }
}
