/*
 * Lets the signed-in user edit their profile: avatar, nickname, sex, birthday, region and
 * signature. onCreate binds the views, loads the stored user info from UserPrefs into the static
 * savedUserInfo as the working copy, attaches listeners and then fills the views from prefs.
 * onActivityResult runs the pick or capture, then crop, chain for the avatar and writes the avatar
 * and nickname results into savedUserInfo, while prefs keep the pre-edit values. That lets
 * hasUserInfoChanged compare the two when the user submits or goes back. Submit posts the working
 * copy with the stored token to the profile API. EditHandler delivers messages through a weak
 * reference, and AddressLoadTask reads region data off the main thread before showing a picker.
 */
package com.zenneto.yogamala.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.ResponseEditUserInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.picker_library.picker.AddressPicker;
import com.zenneto.yogamala.picker_library.picker.DatePicker;
import com.zenneto.yogamala.picker_library.picker.SexPicker;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.AssetUtils;
import com.zenneto.yogamala.util.DialogHelper;
import com.zenneto.yogamala.util.ImageUriUtil;
import com.zenneto.yogamala.util.StorageUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the one click listener for the rows, the toolbar buttons and the popup items, and
 * onClick dispatches on the view id.
 */
public class EditMyDataActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout rootLayout;
    RelativeLayout avatarRow, nicknameRow, sexRow, birthdayRow, addressRow, signRow;
    SimpleDraweeView largeAvatarView, avatarView;
    EditText nicknameEdit, signEdit;
    TextView titleView, submitView,
            sexView, birthdayView, addressView, nameView, signPreviewView;
    ImageButton backButton;
    PopupWindow popupWindow;
    View popupView;
    TextView cameraItem, albumItem, cancelItem;
    Context context;

    /**
     * Static, so it outlives this instance and is shared with any other instance; initData reloads
     * it from prefs on every onCreate, and onActivityResult writes edits into it.
     */
    static UserInfo savedUserInfo = null;
    /**
     * Rewritten by hasUserInfoChanged every time that method runs.
     */
    boolean hasChanges = false;
    boolean avatarEdited = false;
    private TextWatcher nicknameWatcher, signWatcher;
    /**
     * Set by openCamera just before the capture intent starts, and read again when
     * REQUEST_CAPTURE_IMAGE returns, because the camera writes the photo to this file.
     */
    String cameraImagePath;
    Uri imageUri;
    /**
     * Evaluated once, when the class loads; initData creates the directory if storage is mounted.
     */
    public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/Yoga/camera/";
    /**
     * Replaced only when a crop result is decoded; submitUserInfo sends whatever it holds as the
     * avatar parameter.
     */
    String avatarBase64 = new String();
    /**
     * Message what-codes handled by EditHandler; they must stay distinct from each other.
     */
    private static final int MSG_FINISH = -2;
    public static final int MSG_UPDATE_ERROR = 6;
    public static final int MSG_TOAST = 7;
    /**
     * Request codes matched in onActivityResult; each must be unique so results route to the right
     * case.
     */
    public static final int REQUEST_PICK_IMAGE = 1; // 相册图片
    public static final int REQUEST_CAPTURE_IMAGE = 2; // 拍照
    public static final int REQUEST_CROP_IMAGE = 3; // 截图
    public static final int REQUEST_NICKNAME = 4;
    public static final int MSG_UPDATE_SUCCESS = 9;
    /**
     * Matched in onRequestPermissionsResult to decide whether to open the camera.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mydata);
        context = this;
        // isMeizu must run first, because initData needs rootLayout for its Snackbar and the later
        // calls need the bound views. The text watchers are attached before isXiaomi sets the
        // texts, so they already see the initial nickname and signature.
        isMeizu();
        initData();
        setListeners();
        isXiaomi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 用已保存的用户信息填充界面
    private void isXiaomi() {
        // Reads prefs directly rather than savedUserInfo, so the screen starts from the stored
        // values.
        UserInfo userInfo = UserPrefs.getUserInfo(EditMyDataActivity.this);
        String avatarUrl = UserPrefs.getAvatarUrl(EditMyDataActivity.this);
        if (StringUtils.isNullOrBlank(avatarUrl) == false) {
            avatarView.setImageURI(Uri.parse(avatarUrl));
            largeAvatarView.setImageURI(Uri.parse(avatarUrl));
        }
        // A blank nickname shows the not-set hint in both the edit box and nameView; otherwise
        // both get the text.
        if (StringUtils.isBlank(userInfo.getNickname())) {
            nicknameEdit.setHint(getResources().getString(R.string.no_set)); // 未设置
            nameView.setHint(getResources().getString(R.string.no_set));
        } else {
            nicknameEdit.setText(userInfo.getNickname());
            nameView.setText(userInfo.getNickname());
        }

        if (StringUtils.isBlank(userInfo.getBirthday())) {
            birthdayView.setHint(getResources().getString(R.string.no_set));
        } else {
            birthdayView.setText(userInfo.getBirthday());
        }

        if (StringUtils.isBlank(userInfo.getRegion())) {
            addressView.setHint(getResources().getString(R.string.no_set));
        } else {
            addressView.setText(userInfo.getRegion());
        }

        // Only signEdit receives the stored signature; signPreviewView is given a hint here and no
        // text.
        if (StringUtils.isBlank(userInfo.getSign())) {
            signEdit.setHint(getResources().getString(R.string.no_set));
            signPreviewView.setHint(getResources().getString(R.string.no_set));
        } else {
            signEdit.setText(userInfo.getSign());
        }

        // Maps the stored code to a label: 0 is kept private, 1 male, 2 female; any other value
        // shows the not-set hint instead.
        switch (userInfo.getSex()) {
            case 0:
                sexView.setText("保密");
                break;
            case 1:
                sexView.setText("男");
                break;
            case 2:
                sexView.setText("女");
                break;
            default:
                sexView.setHint(getResources().getString(R.string.no_set));
        }
    }

    // 初始化所有控件
    private void isMeizu() {
        rootLayout = (LinearLayout) this.findViewById(R.id.mRootView);
        avatarRow = (RelativeLayout) this.findViewById(R.id.mRlAvatar);
        nicknameRow = (RelativeLayout) this.findViewById(R.id.mRlNickname);
        signRow = (RelativeLayout) this.findViewById(R.id.mRlSign);
        sexRow = (RelativeLayout) this.findViewById(R.id.mRlSex);
        birthdayRow = (RelativeLayout) this.findViewById(R.id.mRlBirthday);
        addressRow = (RelativeLayout) this.findViewById(R.id.mRlAddress);

        largeAvatarView = (SimpleDraweeView) this.findViewById(R.id.mLargeIvAvatar);
        avatarView = (SimpleDraweeView) this.findViewById(R.id.mIvAvatar);

        nicknameEdit = (EditText) this.findViewById(R.id.mEtNickname);

        sexView = (TextView) this.findViewById(R.id.mTvSex);
        birthdayView = (TextView) this.findViewById(R.id.mTvBirthday);
        addressView = (TextView) this.findViewById(R.id.mTvAddress);
        nameView = (TextView) this.findViewById(R.id.mTvName);
        signPreviewView = (TextView) this.findViewById(R.id.mTvSignPreview);
        signEdit = (EditText) this.findViewById(R.id.mEtSign);
        //启动EditMyDataActivity隐藏输入法弹出及获得焦点
        signEdit.clearFocus();

        backButton = (ImageButton) this.findViewById(R.id.mToolIbtBack);
        titleView = (TextView) this.findViewById(R.id.mToolTvTitle);
        submitView = (TextView) this.findViewById(R.id.mToolTvSubmit);

        //初始化显示照相或从相册中获取照片的PopupWindow布局
        popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.carema_album, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        popupWindow.setFocusable(true); //true获取焦点
        popupWindow.setOutsideTouchable(true);//点击其他地方,对话框关闭
        cameraItem = (TextView) popupView.findViewById(R.id.mTvCarema);
        albumItem = (TextView) popupView.findViewById(R.id.mTvAlbum);
        cancelItem = (TextView) popupView.findViewById(R.id.mTvCancel);
    }

    private void initData() {
        // The camera directory is created only when external storage is mounted; otherwise the
        // user is prompted and capture has no directory to write to.
        if (StorageUtil.isExternalStorageMounted()) {
            File cameraDir = new File(imageDir);
            if (!cameraDir.exists()) {
                cameraDir.mkdirs();
            }
        } else {
            // A duration of -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(rootLayout, "请插入SD卡", -1).show();
        }
        // Working copy that later edits are written into; prefs stay unchanged until a successful
        // update saves the user.
        savedUserInfo = UserPrefs.getUserInfo(this);
    }

    /**
     * Static with a WeakReference, so messages still queued do not keep a finished activity alive.
     */
    static class EditHandler extends Handler {
        private WeakReference<EditMyDataActivity> activityRef;

        public EditHandler(EditMyDataActivity activity) {
            activityRef = new WeakReference<EditMyDataActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            EditMyDataActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_FINISH:
                        activity.finish();
                        break;
                    case MSG_UPDATE_ERROR:
                        ToastUtils.showShortToast(activity, "更新信息发送错误");
                        break;
                    case MSG_UPDATE_SUCCESS:
                        // Expects a Parcelable UserInfo under "user"; it is saved to prefs before
                        // the screen closes.
                        UserInfo recUser = msg.getData().getParcelable("user");
                        UserPrefs.saveUserInfo(activity, recUser);
                        ToastUtils.showShortToast(activity, "更新成功");
                        activity.finish();
                        break;
                    case MSG_TOAST:
                        Bundle bundle = msg.getData();
                        // Falls back to "" when the bundle has no "msg" entry.
                        String info = bundle.getString("msg", "");
                        ToastUtils.showShortToast(activity, info);
                        break;
                }
            }
        }
    }

    private void setListeners() {
        avatarRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);

        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView.setText("修改资料");
        submitView.setText("完成");

        cameraItem.setOnClickListener(this);
        albumItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        // The nickname is limited to 25 characters and the signature to 20, and only the signature
        // uses ellipsizing in its preview.
        nicknameWatcher = createTextWatcher(nicknameEdit, nameView, 25, false);
        signWatcher = createTextWatcher(signEdit, signPreviewView, 20, true);
        nicknameEdit.addTextChangedListener(nicknameWatcher);
        signEdit.addTextChangedListener(signWatcher);
    }

    /**
     * The constructor takes the TextView before the EditText, unlike this method's parameter
     * order.
     */
    private TextWatcher createTextWatcher(EditText editText, TextView textView, int maxCount, boolean useEllipsize) {
        return new LengthLimitWatcher(this, textView, useEllipsize, editText, maxCount);
    }


    /**
     * Returns true when exactly one value is null, so setting or clearing a field, for example null
     * against "abc", counts as a change.
     */
    private boolean isStringChanged(String oldValue, String newValue) {
        // Reference inequality covers the null cases: both null gives false and one null gives
        // true. When both are non-null, equals decides, so two separately built "abc" strings
        // count as unchanged.
        boolean isChanged = oldValue != newValue;
        if (oldValue != null && newValue != null) {
            isChanged = !oldValue.equals(newValue);
        }
        return isChanged;
    }


    private boolean isIntChanged(int oldValue, int newValue) {
        if (oldValue != newValue) {
            return true;
        }
        return false;
    }

    // 参数1：应应该是原来的用户信息，是从sp中拿出来的
    // 参数2：是更新过后的用户信息。这个时候还没有更新到数据库，所以这个信息是手机中的
    private boolean hasUserInfoChanged(UserInfo userInfo, UserInfo savedUserInfo) {

        // The savedUserInfo parameter shadows the static field of that name; callers pass that
        // field as the edited copy. Exactly one null counts as a change and two nulls count as
        // none.
        if (userInfo == null && savedUserInfo != null) {
            return true;
        }
        if (userInfo != null && savedUserInfo == null) {
            return true;
        }
        if (userInfo == null && savedUserInfo == null) {
            return false;
        }
        // From here both objects are non-null.
        String sOldNickname = userInfo.getNickname();
        String sOldAvatar = userInfo.getAvatar();
        String sOldAvatarLocalUri = userInfo.getAvatar_local_uri();
        String sOldSign = userInfo.getSign();
        String sOldRegion = userInfo.getRegion();
        String sOldBirthday = userInfo.getBirthday();
        int iOldSex = userInfo.getSex();

        String newNickname = savedUserInfo.getNickname();
        String newAvatar = savedUserInfo.getAvatar();
        String avatar_local_uri = savedUserInfo.getAvatar_local_uri();
        String newSign = savedUserInfo.getSign();
        String newRegion = savedUserInfo.getRegion();
        String newBirthday = savedUserInfo.getBirthday();
        int newSex = savedUserInfo.getSex();

        // Any single differing field is enough. avatar_local_uri is compared because a crop sets
        // only that field, so a new avatar counts as a change even though the avatar URL is the
        // same.
        if (isStringChanged(sOldAvatar, newAvatar)
                || isStringChanged(sOldNickname, newNickname)
                || isStringChanged(sOldSign, newSign)
                || isStringChanged(sOldBirthday, newBirthday)
                || isStringChanged(sOldRegion, newRegion)
                || isStringChanged(sOldAvatarLocalUri, avatar_local_uri)
                || isIntChanged(iOldSex, newSex)) {
            // hasChanges is set false when a difference is found and true when none is.
            hasChanges = false;
            return true;
        } else {

            hasChanges = true;
            return false;
        }
    }

    private void showDiscardDialog() {
        final com.widget.dialog.view.ConfirmDialog alertDialog = DialogHelper.createTipDialog(context, "亲，要放弃本次编辑吗？", true);
        alertDialog.show();
        // The listeners are attached after show(), in the array order given.
        alertDialog.setOnButtonClickListeners(new com.widget.dialog.listener.OnButtonClickListener[]{
                new DismissDialogListener(this, alertDialog),
                new DismissAndNotifyListener(this, alertDialog)
        });
    }

    @Override
    public void onClick(View v) {
        // Used only by the birthday case.
        Calendar c = Calendar.getInstance();
        // Fresh read of prefs, the pre-edit values that submit compares against the working copy.
        UserInfo userInfo = UserPrefs.getUserInfo(context);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mToolIbtBack:
                handleBack();
                break;
            case R.id.mRlAvatar:
                showAvatarChooser();
                break;
            case R.id.mRlSign:
                //编辑个人签名时输入框获得焦点
                signEdit.requestFocus();
                signEdit.setFocusableInTouchMode(true);
                break;
            case R.id.mRlSex:
                SexPicker sexPicker = new SexPicker(this);
                sexPicker.show();
                // The pick listener is attached after show(), and a new picker is built on every
                // click.
                sexPicker.setOnOptionPickListener(new SexPickListener(EditMyDataActivity.this));
                break;
            case R.id.mRlBirthday:
                DatePicker datePicker = new DatePicker(this);
                // Years run from 1960 through the current one, and today is preselected.
                // Calendar.MONTH is zero-based, so March (2) becomes 3.
                datePicker.setRange(1960, c.get(Calendar.YEAR));
                datePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
                datePicker.show();
                datePicker.setOnDatePickListener(new EditBirthdayPickListener(EditMyDataActivity.this));
                break;
            case R.id.mRlAddress:
                // The constructor shows a progress dialog at once, so the task must be built on
                // the main thread; true hides the county column.
                AddressLoadTask task = new AddressLoadTask(this, true);
                // Two arguments preselect a province and a city, leaving the county empty.
                task.execute("广东", "广州");
                break;
            case R.id.mTvCarema:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.mTvAlbum:
                // Uses ACTION_GET_CONTENT, while openAlbum uses ACTION_PICK; both return through
                // REQUEST_PICK_IMAGE.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.mTvCancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.mToolTvSubmit:
                //判断用户信息有没有修改，编辑前的
                if (hasUserInfoChanged(userInfo, savedUserInfo)) {// 这个时候还没有修改数据库中的用户信息
                    submitUserInfo();
                } else {
                    finish();
                }
                break;
        }
    }

    private void handleBack() {
        // Prefs hold the pre-edit values, so this compares them against the working copy.
        UserInfo sUserInfo = UserPrefs.getUserInfo(this);//用户信息就是编辑前的信息，这里没有直接操作数据

        // Any change asks before discarding, and the dialog's listeners decide what happens next.
        if (hasUserInfoChanged(sUserInfo, savedUserInfo)) {//判断用户信息有无做出修改
            showDiscardDialog();//告诉用户，你做出的信息更改将会被放弃。
            return;
        }
        // Reached only after the first check found no change, so the screen closes.
        if (!hasUserInfoChanged(sUserInfo, savedUserInfo)) {
            finish();
        } else {
            if (hasChanges || avatarEdited) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled, so holding the key does not stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            // Returning true consumes the key so the default back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor;
        String[] pathColumn = {MediaStore.Images.Media.DATA};

        // Cancelled or failed results are ignored, leaving savedUserInfo and the avatar as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent;
            Bundle bundle;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE://调用相册后返回
                    if (data != null) {
                        imageUri = data.getData();
                        String imagePath;
                        //无法直接查询时由工具类解析图片路径
                        cursor = getContentResolver().query(imageUri, pathColumn, null, null, null);
                        // When the provider returns no cursor, the helper resolves the Uri and
                        // path instead.
                        if (cursor == null) {
                            imageUri = ImageUriUtil.resolveImageUri(this, data);
                            imagePath = ImageUriUtil.getImagePath(this, imageUri);
                        } else {
                            try {
                                // getColumnIndexOrThrow throws IllegalArgumentException when the
                                // column is absent; the finally block still closes the cursor.
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                imagePath = cursor.getString(column_index);
                            } finally {
                                cursor.close();
                            }
                        }
                        // Both image sources end in CropActivity, which is given a file path and
                        // answers with REQUEST_CROP_IMAGE.
                        intent = new Intent(EditMyDataActivity.this, CropActivity.class);
                        intent.putExtra("path", imagePath);
                        //调用CropActivity剪裁头像
                        startActivityForResult(intent, REQUEST_CROP_IMAGE);
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE://调用照相后返回
                    // The camera wrote to cameraImagePath through EXTRA_OUTPUT, so the result
                    // intent is not read.
                    imageUri = Uri.fromFile(new File(cameraImagePath));
                    intent = new Intent(EditMyDataActivity.this, CropActivity.class);
                    intent.putExtra("path", cameraImagePath);
                    startActivityForResult(intent, REQUEST_CROP_IMAGE);
                    break;
                case REQUEST_CROP_IMAGE:
                    // The crop result carries the cropped image's Uri under "imageUri" and its
                    // file path under "path".
                    bundle = data.getExtras();
                    try {
                        // This local Uri shadows the imageUri field, which is left untouched here.
                        Uri imageUri = bundle.getParcelable("imageUri");//裁剪后的头像图片uri
                        InputStream inputStream = getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            try {
                                // Closed in finally so the stream is released even if decoding
                                // throws.
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        avatarBase64 = toBase64(bitmap);
                        String avatarPath = bundle.getString("path", "");
                        // Storing the local Uri in the working copy is what makes
                        // hasUserInfoChanged report an avatar change.
                        savedUserInfo.setAvatar_local_uri(imageUri.toString());
                        savedUserInfo.setAvatar_local_path(avatarPath);
                        avatarView.setImageURI(imageUri);
                        largeAvatarView.setImageURI(imageUri);
                        Log.i("ImageUri", "ImageUri:" + imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_NICKNAME:
                    if (data != null) {
                        String nickname = data.getStringExtra("nickname");
                        // Updates both the working copy and the edit box from the returned
                        // nickname.
                        savedUserInfo.setNickname(nickname);
                        nicknameEdit.setText(nickname);
                    }
                    break;
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50, then encodes in Base64. DEFAULT inserts line breaks, and
     * 3000 JPEG bytes give 4000 characters before those breaks.
     */
    private String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String base64String = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
        return base64String;
    }

    private void showAvatarChooser() {
        String[] items = new String[]{"拍照", "图库选择"};
        final com.widget.dialog.view.ActionSheetDialog actionSheetDialog = new com.widget.dialog.view.ActionSheetDialog(EditMyDataActivity.this, items);
        actionSheetDialog.title("上传头像").titleTextSize(14.5f).show();
        // The item listener receives the dialog so it can dismiss it after a choice.
        actionSheetDialog.setOnItemClickListener(new PhotoSourceItemClickListener(EditMyDataActivity.this, actionSheetDialog));
    }

    final void openCamera() {
        Calendar cal = Calendar.getInstance();
        // The file name is the current second, 0 to 59, so a photo taken at second 7 goes to 7.png
        // and overwrites any earlier file of that name.
        cameraImagePath = imageDir + cal.get(Calendar.SECOND) + ".png";
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the full image to this file, which onActivityResult then hands to
        // CropActivity.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

    final void openAlbum() {
        // Returns through REQUEST_PICK_IMAGE, the same path as the album popup item.
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // An empty result array means the request was interrupted, and that is treated as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), "未获得拍照权限，无法进行拍照");
                }
                break;
        }
    }

    private void submitUserInfo() {
        // The token comes from prefs; if it is blank nothing is sent and the screen stays open.
        UserInfo userInfo = UserPrefs.getUserInfo(context);
        String token = userInfo.getToken();
        if (!StringUtils.isNullOrBlank(token)) {
            // Each field comes from the working copy, and sex is sent as its decimal code, so 2
            // becomes "2".
            OkHttpUtils.post()
                    .url(ApiUrls.profileUrl)
                    .addHeader("token", token)
                    .addParams("avatar", avatarBase64)
                    .addParams("nickname", savedUserInfo.getNickname())
                    .addParams("sign", savedUserInfo.getSign())
                    .addParams("sex", "" + savedUserInfo.getSex())
                    .addParams("birthday", savedUserInfo.getBirthday())
                    .addParams("region", savedUserInfo.getRegion())
                    .build()
                    .execute(new UserInfoCallback(this, new ResponseEditUserInfo()));
        }
    }

    /**
     * Takes up to three strings (province, city, county) to preselect, and yields the province
     * list parsed from the bundled asset.
     */
    public static class AddressLoadTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
        private ProgressDialog progressDialog;
        WeakReference<EditMyDataActivity> activityRef;
        /**
         * Strong reference taken from activityRef at construction, used for reading assets and
         * building the picker.
         */
        private Activity activity;
        /**
         * Preselection values; any of them not passed in params stays "".
         */
        private String province = "";
        private String city = "";
        private String county = "";
        private boolean hideCounty = false;

        /**
         * Shows the progress dialog straight away, before execute is called.
         */
        public AddressLoadTask(EditMyDataActivity activity) {
            if (activityRef == null) {
                activityRef = new WeakReference<EditMyDataActivity>(activity);
            }
            this.activity = activityRef.get();
            if (activity != null && progressDialog == null) {
                progressDialog = ProgressDialog.show(this.activity, null, "正在初始化数据...", true, true);
            }
        }

        public AddressLoadTask(EditMyDataActivity activity, boolean hideCounty) {
            activityRef = new WeakReference<EditMyDataActivity>(activity);
            this.activity = activityRef.get();
            this.hideCounty = hideCounty;
            if (this.activity != null && progressDialog == null) {
                progressDialog = ProgressDialog.show(this.activity, null, "正在初始化数据...", true, true);
            }
        }

        @Override
        protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
            // Runs off the main thread, so the asset read and JSON parse do not block the UI.
            return loadProvinces(params);
        }

        @Override
        protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
            // Runs on the main thread, where the dialog and picker can be touched.
            showAddressPicker(result);
        }

        protected ArrayList<AddressPicker.Province> loadProvinces(String... params) {
            if (params != null) {
                // Only lengths 1 to 3 are read; any other count keeps the empty preselection.
                switch (params.length) {
                    case 1:
                        province = params[0];
                        break;
                    case 2:
                        province = params[0];
                        city = params[1];
                        break;
                    case 3:
                        province = params[0];
                        city = params[1];
                        county = params[2];
                        break;
                }
            }
            ArrayList<AddressPicker.Province> data = new ArrayList<AddressPicker.Province>();
            try {
                if (activity != null) {
                    // Parses city.json from assets into Province objects, appending to the new
                    // list.
                    String json = AssetUtils.readAssetText(activity, "city.json");
                    data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void showAddressPicker(ArrayList<AddressPicker.Province> data) {
            // The progress dialog is dismissed first, whichever outcome follows.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (data.size() > 0) {
                if (activity != null) {
                    AddressPicker picker = new AddressPicker(activity, data);
                    picker.setHideCounty(hideCounty);
                    picker.setSelectedItem(province, city, county);
                    // The listener receives this task, which gives it the activity that the picker
                    // was built for.
                    picker.setOnAddressPickListener(new RegionPickListener(this));
                    picker.show();
                }
            } else {
                if (activity != null) {
                    ToastUtils.showShortToast(activity, "数据初始化失败");
                }
            }
        }
    }


    @Override
    protected void onStop() {
        Log.i("EditMy", "EditMy Stop");
        super.onStop();
        // Cancels any pending toast so it does not linger once the screen is hidden.
        ToastUtils.cancelToast();
    }

    @Override
    protected void onDestroy() {
        Log.i("EditMy", "EditMy onDestroy");
        // Removes the watchers before teardown so they no longer hold references to the views.
        nicknameEdit.removeTextChangedListener(nicknameWatcher);
        signEdit.removeTextChangedListener(signWatcher);
        super.onDestroy();
    }
}
