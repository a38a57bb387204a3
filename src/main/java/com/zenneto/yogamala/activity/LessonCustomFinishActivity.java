/*
 * Shows a course-customization screen where the user picks one body part, one function and one
 * assist tool from three groups of radio buttons, then names and submits the custom course.
 * onCreate wires the views, reads sex, difficulty, sect and the first-custom flag from the
 * launching Intent, and builds a dialog whose listener holds this activity. Button clicks update
 * partId, functionId and assistId. The finish card opens the dialog, and submitCourse sends those
 * selections with the title to ApiUrls.filterUrl. isTitleExists compares a title with locally
 * stored DIYBaseInfo rows.
 */
package com.zenneto.yogamala.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.EditTitleDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 课程定制，选择部位、功能和辅助工具
 */

public class LessonCustomFinishActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String KEY_SEX = "sex";
	public static final String KEY_SECT = "sect";
	public static final String KEY_DIFFICULTY = "difficulty";
	public static final String KEY_IS_FIRST_CUSTOM = "isFirstCustom";
	
	TextView titleView;	
	CardView finishCard;
	

	DIYCourseDetail courseDetail;
	
	EditTitleDialog addDialog;
	
	ImageButton backButton;
	/**
	 * Each selection starts at "0", matching the first button of each group that getViews checks;
	 * if the user never taps a group, "0" is submitted.
	 */
	String partId = "0";
	String functionId = "0";
	String assistId = "0";
	private int sex = 1;
	private int mode = 0;
	private int difficulty = 0;
	/**
	 * getLastParams replaces this default, and getStringExtra gives null when the launching Intent
	 * has no sect extra.
	 */
	private String sect = "2";
	private String simpleLabel = "简单";
	boolean isFirstCustom = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_custom_finish);
		getViews();
		getLastParams();
		bindListeners();
		createDialog();
	}
	
	/**
	 * Each id array must stay index-aligned with its button array (10, 9 and 10 entries), because
	 * getViews walks the ids using the button array's length.
	 */
	int[] bodyRadioIds = {R.id.mRbBody1,R.id.mRbBody2,R.id.mRbBody3,R.id.mRbBody4,R.id.mRbBody5,R.id.mRbBody6,
			R.id.mRbBody7,R.id.mRbBody8,R.id.mRbBody9,R.id.mRbBody10};
	int[] targetRadioIds = {R.id.mRbTarget1,R.id.mRbTarget2,R.id.mRbTarget3,R.id.mRbTarget4,R.id.mRbTarget5,R.id.mRbTarget6,
			R.id.mRbTarget7,R.id.mRbTarget8,R.id.mRbTarget9};
	int[] deviceRadioIds = {R.id.mRbDevice1,R.id.mRbDevice2,R.id.mRbDevice3,R.id.mRbDevice4,R.id.mRbDevice5,R.id.mRbDevice6,
			R.id.mRbDevice7,R.id.mRbDevice8,R.id.mRbDevice9,R.id.mRbDevice10};
	RadioButton[] bodyButtons = new RadioButton[10];
	RadioButton[] targetButtons = new RadioButton[9];
	RadioButton[] deviceButtons = new RadioButton[10];
	private void getViews() {
		backButton = (ImageButton)findViewById(R.id.mIbtBack);
		titleView = (TextView)findViewById(R.id.mTvPageTitle);
		finishCard = (CardView)findViewById(R.id.mCvFinish);
		
		for(int i = 0 ; i < bodyButtons.length ; i++) {
			bodyButtons[i] = (RadioButton)findViewById(bodyRadioIds[i]);
			bodyButtons[i].setOnClickListener(this);
		}
		
		for(int i = 0 ; i < targetButtons.length ; i++) {
			targetButtons[i] = (RadioButton)findViewById(targetRadioIds[i]);
			targetButtons[i].setOnClickListener(this);
		}
		
		for(int i = 0 ; i < deviceButtons.length ; i++){
			deviceButtons[i] = (RadioButton)findViewById(deviceRadioIds[i]);
			deviceButtons[i].setOnClickListener(this);
		}
		
		// The first button of each group starts highlighted so the on-screen state matches the "0"
		// defaults.
		setRadioChecked(bodyButtons[0], true);
		setRadioChecked(targetButtons[0], true);
		setRadioChecked(deviceButtons[0], true);
		
		
	}
	
	/**
	 * 设置选中状态
	 */
	private void setRadioChecked(RadioButton rd,boolean checked) {
		// Only the text color marks the selection; both branches clear the background to
		// transparent.
		if(checked) {
			rd.setChecked(true);
			rd.setTextColor(getResources().getColor(R.color.text_blue));
			rd.setBackgroundColor(getResources().getColor(R.color.transparent));
		}else {
			rd.setChecked(false);
			rd.setTextColor(getResources().getColor(R.color.radio_text));
			rd.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}
	

	private void getLastParams() {
		Intent intent = getIntent();
		// Missing extras fall back to 0 for sex and difficulty and to false for the first-custom
		// flag.
		sex = intent.getIntExtra(KEY_SEX, 0);
		difficulty = intent.getIntExtra(KEY_DIFFICULTY, 0);
		sect = intent.getStringExtra(KEY_SECT);
		isFirstCustom = intent.getBooleanExtra(KEY_IS_FIRST_CUSTOM, false);
		System.out.println("是第一次定制？"+isFirstCustom);
	}

	
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		titleView.setText("课程定制");
		finishCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view == backButton) {
			finish();
		}else if(view == finishCard){
			addDialog.show();
		}else {
			// The numeric tag encodes the group: below 10 is body, 10 to 99 is target, 100 and
			// above is device; a tag that is not a number throws NumberFormatException. Example:
			// tag "13" becomes 3, checks targetButtons[3] and sets functionId to "3".
			Integer integer = Integer.parseInt((String)view.getTag());
			if(integer < 10) {
				for(int i = 0 ; i < bodyButtons.length ; i++) {
					if(integer == i) {
						setRadioChecked(bodyButtons[integer], true);
						// partId takes the button's tag string, while functionId and assistId are
						// built from the reduced index.
						partId = bodyButtons[integer].getTag().toString();
					}else {
						setRadioChecked(bodyButtons[i], false);
					}
				}
			}
			
			if(integer >= 10 && integer < 100) {
				for(int i = 0 ; i < targetButtons.length ; i++) {
					// Repeating the modulo on each pass is harmless, since after the first pass
					// the value is already below 10.
					integer = integer % 10;
					if(integer == i) {
						setRadioChecked(targetButtons[integer], true);
						functionId = integer+"";
					}else {
						setRadioChecked(targetButtons[i], false);
					}
				}
			}
			
			// The target block has already reduced a target tag below 10, so only tags of 100 and
			// above reach here; tag "105" checks deviceButtons[5] and sets assistId to "5".
			if(integer >= 100) {
				for(int i = 0 ; i < deviceButtons.length ; i++) {
					integer = integer % 100;
					if(integer == i) {
						setRadioChecked(deviceButtons[integer], true);
						assistId = integer+"";
					}else {
						setRadioChecked(deviceButtons[i], false);
					}
				}
			}
		}
		
	}

	
	private void createDialog() {
		// The dialog is built once in onCreate and reused for every tap on the finish card.
		addDialog = new EditTitleDialog(this, R.style.add_dialog,new LessonCustomFinishButtonListener(LessonCustomFinishActivity.this));
	}

	

	/**
	 * 自己定制课程，提交选择的参数给服务器
	 */
	void submitCourse(String customTitle) {
		getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String token = UserPrefs.getUserInfo(this).getToken();
		// The selections go out as GET query parameters with the stored token as a header, and the
		// callback receives a new DIYCourseDetail.
		com.zhy.http.okhttp.OkHttpUtils.get().url(ApiUrls.filterUrl).addHeader("token", token).addParams("sex", sex+"").addParams("sect", sect)
		.addParams("difficulty", difficulty+"").addParams("part", partId).addParams("function", functionId).addParams("assist", assistId)
		.addParams("title", customTitle).build()
		.execute(new LessonCustomFinishCallback(this, new DIYCourseDetail()));
	}
	
	/**
	 * 判断所输入的标题是否重复了
	 */
	boolean isTitleExists(String customTitle) {
		boolean isExist = false;
		List<DIYBaseInfo> allList = DataSupport.findAll(DIYBaseInfo.class);
		if(!ListUtil.isListEmpty(allList)) {
			for(int i = 0 ; i < allList.size() ;i++){
				DIYBaseInfo diyBaseInfo = allList.get(i);
				// The trimmed title is compared exactly, case included, and the method returns at
				// the first match; an empty stored list gives false.
				String titleStr =customTitle.toString().trim();
				if(titleStr.equals(diyBaseInfo.getTitle())) {
					isExist = true;
					return isExist;
				}
			}
		}
		return isExist;
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the toast keeps a pending message from lingering after the screen leaves the
		// foreground.
		ToastUtils.cancelToast();
	}
	
	
}
