/*
 * Shows custom lesson groups as a pinned-section list in which each group header entry (type 1) is
 * followed by its video entries (type 0), and lets the user open a video, rename a group or delete
 * selected videos. onStart reads the "page" extra: "custom" appends the one course passed in the
 * intent, while "my" loads every group stored locally with DataSupport and requests each group's
 * videos from the server through LessonListCourseCallback. The static lists allLessons, which
 * backs the adapter, and editableLessons, its working copy for deletion, are shared with the
 * callback and listener classes that receive this activity. Deleting runs deleteSelected and then
 * saveLessonGroups, which rebuilds the remaining groups into a CustomLessonGroup, uploads it and
 * hands the ids of emptied groups to DeleteLessonCallback.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.LessonListAdapter;
import com.zenneto.yogamala.bean.BasicVideoInfo;
import com.zenneto.yogamala.bean.CustomLessonGroup;
import com.zenneto.yogamala.bean.CustomLessonGroup.DataBean;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.bean.LessonInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.util.ViewAnimations;
import com.zenneto.yogamala.widget.EditTitleDialog;
import com.zenneto.yogamala.widget.PinnedSectionListView;
import com.zenneto.yogamala.widget.StateLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.litepal.crud.DataSupport;

public class LessonListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Result code checked in onActivityResult; at -2 it differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so a normal finish is never taken for it.
     */
    public static final int RESULT_CUSTOM_UPDATED = -2;
    PinnedSectionListView listView;
    TextView titleText;
    ImageView backButton;
    LinearLayout moreLayout;
    TextView cancelText;
    LinearLayout deleteLayout;
    TextView selectAllText;
    TextView deleteText;
    private FrameLayout noDataLayout;
    StateLayoutManager stateManager;
    ViewGroup errorView, loadingView, emptyView;
    SimpleDraweeView gifView;
    /**
     * Flat list the adapter shows: each header entry directly followed by its video entries. Being
     * static it outlives any one instance, so onPause and the state methods clear it before it is
     * rebuilt.
     */
    static List<LessonInfo> allLessons = new ArrayList<LessonInfo>();
    /**
     * Holds the same LessonInfo objects as allLessons, so a change to an entry (checked flag,
     * child count) shows in both lists, while removals made by saveLessonGroups affect only this
     * one.
     */
    static List<LessonInfo> editableLessons = new ArrayList<LessonInfo>();
    static LessonListAdapter adapter;
    PopupWindow morePopup;
    private View popupView;
    private LayoutInflater inflater;
    EditTitleDialog dialog;

    DIYCourseDetail courseDetail;

    static List<DIYCourseDetail> courseDetails = new ArrayList<DIYCourseDetail>();

    String token = null;

    /**
     * Position in allLessons of the header whose title was last tapped; onClick sets it before the
     * dialog is used, and renameGroup reads the group id from it.
     */
    int selectedIndex;


    /**
     * isMeizu must run first, because initListeners, initPopup and onStart use the views and state
     * manager it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lessonlist);

		/*初始化基本视图*/
        isMeizu();

		/*初始化监听*/
        initListeners();

		/*初始化弹出菜单*/
        initPopup();

		/*初始化对话框*/
        initDialog();
    }

    /**
     * Runs on every start, not only after creation, so anything appended here is appended again on
     * return; onPause clearing allLessons keeps entries from doubling. The "page" extra must be
     * present, since equals is called on it directly.
     */
    @Override
    protected void onStart() {
        super.onStart();

        /*获取启动本Activity的Intent*/
        Intent intent = getIntent();

		/*取得来源*/
        String fromPage = intent.getStringExtra("page");

		/*根据不同的来源载入内容*/
        if (fromPage.equals("custom")) {
            courseDetail = (DIYCourseDetail) intent.getSerializableExtra("video");
            if (courseDetail != null && !StringUtils.isNullOrBlank(courseDetail.getTitle()) && !ListUtil.isListEmpty(courseDetail.getVideos())) {
            }
            // Appends courseDetail to allLessons and binds a fresh adapter over it.
            showCustomCourse();
        } else if (fromPage.equals("my")) {

            /*加载自己的所有定制课程并分组显示*/
            loadDiyCourses();

            // The loading view shows an animated image that Fresco plays automatically from an app
            // resource URI; onShowLoading then clears allLessons and switches the state layout to
            // that view while the group requests run.
            stateManager.setLoadingView(loadingView);
            Uri uri = Uri.parse("res://" + getPackageName() + "/2130837698");
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                    .setUri(uri)
                    .build();
            gifView.setController(controller);

            onShowLoading(null);
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * Looks up the toolbar and list views and configures StateLayoutManager with error, loading
     * and empty views inflated without a parent. The token is read last from UserPrefs, whose user
     * info must be non-null.
     */
    private void isMeizu() {
		/* 初始化基本视图 */
        listView = (PinnedSectionListView) findViewById(R.id.mListView);
        titleText = (TextView) findViewById(R.id.mToolTvTitle);

        backButton = (ImageView) findViewById(R.id.mToolIbtBack);
        moreLayout = (LinearLayout) findViewById(R.id.mToolLyMore);

        cancelText = (TextView) findViewById(R.id.mTvCancel);
        deleteLayout = (LinearLayout) findViewById(R.id.mLlDelete);
        deleteText = (TextView) findViewById(R.id.mTvDelete);
        selectAllText = (TextView) findViewById(R.id.mTvSelectAll);
        noDataLayout = (FrameLayout) findViewById(R.id.NoDataFrameLayout);
        stateManager = new StateLayoutManager(this, listView);
        LayoutInflater inflater = LayoutInflater.from(this);
        errorView = (ViewGroup) inflater.inflate(R.layout.view_error, null);
        loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading, null);
        gifView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_view);
        emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null);
        stateManager.setErrorView(errorView);
        stateManager.setRetryRootId(R.id.retryRoot);
        stateManager.setErrorText("一不小心就出错了>_<", R.id.retry_text);
        stateManager.setRetryEnabled(true);
        stateManager.setRetryButtonId(R.id.retry_button);
        // A retry tap is handled by LessonListRefreshListener, which holds this activity.
        stateManager.setOnRetryListener(new LessonListRefreshListener(this));
        stateManager.setEmptyView(emptyView);

		/*获取当前的token值*/
        token = UserPrefs.getUserInfo(this).getToken();
    }

    private void initListeners() {
		/*设置头部按钮点击监听*/
        backButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        titleText.setText("我的定制课程");
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    /**
     * 初始化弹出菜单。
     */
    private void initPopup() {
        inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.item_lesson_more, null);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup close it.
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        morePopup.setBackgroundDrawable(dw);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);

        ViewGroup parent = (ViewGroup) popupView;

		/*遍历子视图，设置监听*/
        for (int i = 0, length = parent.getChildCount(); i < length; i++) {
            // Only direct children of the popup root get a listener, and a separate
            // LessonListClickListener is created for each one.
            View child = parent.getChildAt(i);

			/*这样每个子视图都取得了同样一个点击监听器*/
            child.setOnClickListener(new LessonListClickListener(this));
        }

    }

    /**
     * The dialog's buttons go to LessonListButtonListener; the rename request itself is sent by
     * renameGroup using selectedIndex.
     */
    private void initDialog() {

		/*实例化一个新建组名对话框,提供各个内联视图的引用，以及事件监听器*/
        dialog = new EditTitleDialog(this, R.style.add_dialog,
                new LessonListButtonListener(this));
    }

    /**
     * Compares the trimmed title, case-sensitively, with every group title in the local table; for
     * example " Morning " matches a stored "Morning". An empty table returns false, and title must
     * not be null.
     */
    boolean hasDuplicateTitle(String title) {
        List<DIYBaseInfo> diyCourses = DataSupport.findAll(DIYBaseInfo.class);

        if (ListUtil.isListEmpty(diyCourses)) {
            return false;
        } else {
            for (int i = 0; i < diyCourses.size(); i++) {
                DIYBaseInfo diyCourse = diyCourses.get(i);
                if (title.toString().trim()
                        .equals(diyCourse.getTitle())) {
                    return true;
                }
            }
            return false;
        }
    }

    private void showCustomCourse() {

        appendCourse(courseDetail);

        adapter = new LessonListAdapter(this, allLessons, this, selectAllText,
                deleteText);
        listView.setAdapter(adapter);
    }

    /**
     * 读取本地的数据库，加载定制课程组列表，并从服务器加载各组的课程
     */
    final void loadDiyCourses() {

		/*初始化适配器，给内容容器提供适配器*/
        adapter = new LessonListAdapter(this, allLessons, this, selectAllText,
                deleteText);
        listView.setAdapter(adapter);

		/*从数据库中加载所有定制课程组*/
        List<DIYBaseInfo> allDiy = DataSupport.findAll(DIYBaseInfo.class);

		/*遍历并打印信息*/
        System.out.println("共有课程的组数：" + allDiy.size());
        for (int j = 0; j < allDiy.size(); j++) {
            DIYBaseInfo baseInfo = (DIYBaseInfo) allDiy.get(j);

			/*打印课程的信息*/
            System.out.println("还有的课程信息：" + baseInfo.getMid() + "，"
                    + baseInfo.getTitle());
        }

		/*遍历分组列表，加载用户定制过的所有课程，进行展示*/
        for (int i = 0; i < allDiy.size(); i++) {
			/*取得大组*/
            DIYBaseInfo diyCourse = (DIYBaseInfo) allDiy.get(i);
            String mid = diyCourse.getMid() + "";

            OkHttpUtils.get().url(ApiUrls.diysUrl).addHeader("token", token)
                    .addParams("id", mid + "").build()
                    .execute(new LessonListCourseCallback(LessonListActivity.this, new DIYCourseDetail(), diyCourse));
        }
    }

    /**
     * A course with no videos adds nothing. For example, course id 7 with three videos adds four
     * entries: a header with childCount 3, then three type 0 items whose parentId is 7.
     */
    void appendCourse(DIYCourseDetail courseDetail) {

        if (!ListUtil.isListEmpty(courseDetail.getVideos())) {

			/*拼装第一项的标题*/
            LessonInfo title = new LessonInfo();
            title.setType(1);
            title.setId(courseDetail.getId());
            title.setTitle(courseDetail.getTitle());
            title.setChildCount(courseDetail.getVideos().size());

			/*加入标题项*/
            allLessons.add(title);

            for (int j = 0; j < courseDetail.getVideos().size(); j++) {
                BasicVideoInfo videoInfo = (BasicVideoInfo) courseDetail.getVideos().get(j);

				/*拼装普通项目*/
                LessonInfo item = new LessonInfo();
                item.setType(0);
                item.setTitle(videoInfo.getTitle());
                item.setCover(videoInfo.getCover());
                item.setId(videoInfo.getId());
                item.setParentId(title.getId());
                item.setCategory(videoInfo.getCategory());

				/*加入普通项目*/
                allLessons.add(item);
            }

			/*拷贝所有项目到可编辑的列表*/
            if (editableLessons != null && editableLessons.size() > 0) {
                editableLessons.clear();
            }

            for (LessonInfo l : allLessons) {
                editableLessons.add(l);
            }
        }
    }

    /**
     * 重命名选中的课程组
     *
     * @param newTitle 新的组名
     */
    void renameGroup(String newTitle) {
		/*
		 * 获取要修改自定义课表组名的id值
		 */
        DIYCourseDetail custom = new DIYCourseDetail();
        // Posts the id of the header at selectedIndex with the new title; selectedIndex must be a
        // valid index into allLessons. RenameLessonCallback receives newTitle to apply once the
        // server answers.
        OkHttpUtils.post().url(ApiUrls.diysUrl).addHeader("token", token)
                .addParams("id", "" + allLessons.get(selectedIndex).getId()).addParams("title", "" + newTitle)
                .build().execute(new RenameLessonCallback(LessonListActivity.this, custom, newTitle));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mToolIbtBack: {
                this.onBackPressed();

                break;
            }
            case R.id.mTvCancel: {
                exitEditMode();

                break;
            }
            case R.id.mTvDelete: {

                // With nothing selected only a toast is shown, and edit mode stays on.
                if (ListUtil.isListEmpty(adapter.getSelectedItems())) {
                    ToastUtils.showShortToast(this, getString(R.string.no_selected));
                } else {
                    deleteSelected();
                }

                break;
            }

            // The tapped header view's tag must hold an Integer list position, since it is cast
            // and unboxed into selectedIndex.
            case R.id.courseTitle: {

                ViewGroup ly = (ViewGroup) v;

				/*显示对话框*/
                dialog.show();

				/*更新选中的位置*/
                selectedIndex = (int) ly.getTag();
                break;
            }
            case R.id.mToolLyMore: {
                // 显示弹出菜单。
                morePopup.showAsDropDown(moreLayout, 0, 0);
                break;
            }
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        adapter.setEditMode(false);

        List<LessonInfo> selectedItems = adapter.getSelectedItems();
        if (selectedItems != null) {
            selectedItems.clear();
        }

		/*改变界面表现为不可选择*/
        for (LessonInfo item : allLessons) {
            item.setChecked(false);
        }

		/*复原可编辑列表*/
        if (!ListUtil.isListEmpty(editableLessons)) {
            editableLessons.clear();
        }

		/*向可编辑列表中重新拷贝*/
        for (LessonInfo item : allLessons) {
            editableLessons.add(item);
        }

        selectAllText.setText(getString(R.string.select_all));
        adapter.notifyDataSetChanged();

		/* 恢复显示返回键，隐藏取消键和删除项 */
        ViewAnimations.showView(this, backButton);
        ViewAnimations.showView(getApplicationContext(), moreLayout);
        ViewAnimations.hideView(getApplicationContext(), cancelText);
        ViewAnimations.hideView(getApplicationContext(), deleteLayout);
    }

    /**
     * 从列表中删除选中的项目，刷新列表，退出编辑模式，并提交给服务器
     */
    private void deleteSelected() {


		/*编辑模式中选中的项目*/
        List<LessonInfo> selectedItems = adapter.getSelectedItems();

		/*清空选中的项目*/
        if (selectedItems != null) {
            selectedItems.clear();
        }

		/*退出编辑模式*/
        adapter.setEditMode(false);

		/*刷新列表*/
        adapter.notifyDataSetChanged();

		/*更换按钮显示*/
        ViewAnimations.showView(this, backButton);
        ViewAnimations.hideView(getApplicationContext(), cancelText);
        ViewAnimations.hideView(getApplicationContext(), deleteLayout);
        ViewAnimations.showView(getApplicationContext(), moreLayout);

		/*将小组删除后的版本提交给服务器*/
        saveLessonGroups();
    }

    /**
     * Makes three passes over editableLessons: the first removes checked videos, the second
     * removes headers whose child count reached zero and records their ids, and the third, run
     * when at least two entries remain, turns what is left into one DataBean per header. The
     * result is uploaded with the recorded ids either way.
     */
    private void saveLessonGroups() {

		/*所有需要删除的小组的id*/
        List<Integer> deleteLessonsId = new ArrayList<Integer>();


		/*通过Gson传给服务器的数据*/
        CustomLessonGroup lessonGroup = new CustomLessonGroup();
        List<DataBean> data = new ArrayList<DataBean>();
        List<String> ids = new ArrayList<String>();
        DataBean title = new DataBean();

		/*第一次遍历，找到所有要删除的子课程的id*/
        ListIterator<LessonInfo> iterator = editableLessons.listIterator();

        while (iterator.hasNext()) {
            LessonInfo item = iterator.next();

			/*只移除被选中的item*/
            if (item.isChecked() && item.getType() == 0) {

				/*移除选中的item*/
                iterator.remove();

                System.out.println("当前集合的大小：" + editableLessons.size());
                /*
                 * 如果editableLessons的size为1说明只剩一个组名了
				 */
                if (editableLessons.size() == 1) {
                    title.setIds(ids);

                }

				/*取得前一项*/
                if (iterator.hasPrevious()) {
                    LessonInfo temp = iterator.previous();

					/*前一项是组名，则操作*/
                    if (temp.getType() == 1) {

						/*该组内的项目减一*/
                        temp.setChildCount(temp.getChildCount() - 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }


		/*第二次遍历，找到所有childCount为0的小组id*/
        iterator = editableLessons.listIterator();

        while (iterator.hasNext()) {
            LessonInfo item = iterator.next();

            // A header left with zero children is dropped. If that empties the list, lessonGroup
            // gets a single DataBean carrying this header's id, whose ids may already have been
            // set to the empty list in the first pass.
            if (item.getType() == 1 && item.getChildCount() == 0) {
				/*可能多个组名的idChild为0，所以用java集合先存储，然后批量操作*/
                deleteLessonsId.add(item.getId());

				/*移除该组名*/
                iterator.remove();

                adapter.notifyDataSetChanged();

                System.out.println("只有一个组名：" + editableLessons.size());

				/*要删除的是最后一个组名了，说明没有可显示的了*/
                if (editableLessons.size() == 0) {

					/*记录最后一个组名的id*/
                    title.setId(item.getId() + "");

					/*只有一个title*/
                    data.add(title);

                    lessonGroup.setData(data);
                }
            }
        }

        /*表示大于等于2个组名的情况*/
        CustomLessonGroup customLessonGroup = new CustomLessonGroup();
        List<DataBean> dataBeans = new ArrayList<DataBean>();
        // Each header starts a new DataBean with its id, and unchecked videos add their ids to the
        // current bean; the previous bean is stored when the next header is reached. For example,
        // [H5, v11, v12, H6, v21] yields [{id 5, ids [11, 12]}, {id 6, ids [21]}].
        if (editableLessons.size() >= 2) {


            ids = null;
            for (int i = 0; i < editableLessons.size(); i++) {
                LessonInfo lessonInfo = editableLessons.get(i);


                if (lessonInfo.getType() == 1) {
                    if (ids == null) {

                        ids = new ArrayList<String>();
                        title = new DataBean();

                        title.setId(lessonInfo.getId() + "");
                    } else {

                        title.setIds(ids);

                        dataBeans.add(title);

                        ids = new ArrayList<String>();
                        title = new DataBean();

                        title.setId(lessonInfo.getId() + "");
                    }
                } else {


                    if (!lessonInfo.isChecked()) {

                        ids.add(lessonInfo.getId() + "");

                    }

                }


            }


            /*给最后一个title赋值id*/
            if (!ListUtil.isListEmpty(editableLessons))
                title.setId(editableLessons.get(editableLessons.size() - 1).getParentId() + "");

            title.setIds(ids);

            dataBeans.add(title);

            customLessonGroup.setData(dataBeans);

            String json = new Gson().toJson(customLessonGroup);
            System.out.println("转化的Json数据：" + json);


            /*上传定制课程列表*/
            uploadLessonGroups(deleteLessonsId, customLessonGroup);

        } else {

			/*删除的只剩一个组名和一个item的情况*/
            System.out.println("只剩一组名和一item的情况：" + new Gson().toJson(lessonGroup));

			/*上传并删除已删除的课程数据*/
            uploadLessonGroups(deleteLessonsId, lessonGroup);
        }

        // Counts the headers still present; the count is used only for the log line.
        int count = 0;
        for (int i = 0; i < editableLessons.size(); i++) {
            LessonInfo info = editableLessons.get(i);
            if (info.getType() == 1) {
                count++;
            }
        }

        System.out.println("标题数:" + count);

    }

    /**
     * Each level is null-checked because the controller is set only on the "my" path, so for
     * "custom" there may be no controller or animation to stop.
     */
    private void stopLoadingAnimation()
    {
        if(gifView != null)
        {
            DraweeController controller = gifView.getController();
            if(controller != null)
            {
                Animatable animatable = controller.getAnimatable();
                if(animatable != null)
                {
                    if(animatable.isRunning())
                        animatable.stop();
                }
            }
        }
    }
    /**
     * 将删除小组后的课表信息上传到服务器
     *
     * @param deleteLessonsId 要删除的小组的id列表
     */
    private void uploadLessonGroups(final List<Integer> deleteLessonsId,
                                    CustomLessonGroup customLessonGroup) {
        // Reads the token again from UserPrefs instead of using the field.
        final String token = UserPrefs.getUserInfo(getApplicationContext())
                .getToken();


		/*上传删除小组后的课表信息*/

        OkHttpUtils.post().url(ApiUrls.delLotDiysUrl).addHeader("token", token)
                .addParams("data", new Gson().toJson(customLessonGroup))
                .build().execute(new DeleteLessonCallback(LessonListActivity.this, new ResponseBasicInfo(), token, deleteLessonsId));


        // Logs each remaining entry's type, id and parent id.
        for (int i = 0; i < editableLessons.size(); i++) {
            LessonInfo info = editableLessons.get(i);

            System.out.println("剩余数据：type：" + info.getType() + ",id：" + info.getId()
                    + ",父id：" + info.getParentId());
        }

    }

    /**
     * 删除指定的课程组
     *
     * @param lessonGroupIds 要删除的课程组id列表
     */
    static void deleteLessons(String token, final List<Integer> lessonGroupIds) {
		/*将所有要删除的 组id变成参数列表发给服务器*/
        if (!StringUtils.isBlank(token)
                && !ListUtil.isListEmpty(lessonGroupIds)) {

            // Joins the ids with commas and no trailing comma: [3, 8, 9] becomes "3,8,9" and [3]
            // becomes "3". A blank token or an empty list sends nothing.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lessonGroupIds.size(); i++) {
                if (lessonGroupIds.size() == 1) {
                    sb.append(lessonGroupIds.get(i));
                } else {
                    if (i != lessonGroupIds.size() - 1) {
                        sb.append(String.valueOf(lessonGroupIds.get(i)) + ",");
                    } else {
                        sb.append(lessonGroupIds.get(i));
                    }

                }
            }


            // The response is handled by DeleteCourseGroupCallback.
            OkHttpUtils.post().url(ApiUrls.delDiysUrl).addHeader("token", token).addParams("id", sb.toString())
                    .build().execute(new DeleteCourseGroupCallback(new ResponseBasicInfo()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CUSTOM_UPDATED with page "custom" appends the returned course; the "my" list
        // already reloads it from the local table in onStart. Any other result leaves the list
        // unchanged.
        if (resultCode == RESULT_CUSTOM_UPDATED) {
            // For this result code, data must be non-null and carry "page".
            String fromPage = data.getStringExtra("page");
            if (fromPage.equals("custom") && !"my".equals(getIntent().getStringExtra("page"))) {
                DIYCourseDetail coourseDetail = (DIYCourseDetail) data.getSerializableExtra("video");
                appendCourse(coourseDetail);
                // The adapter holds allLessons itself, so appending and notifying is enough to
                // show the returned course.
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is used directly as an index into allLessons; header entries ignore the tap,
        // and only video entries open LessonPlayDetailsActivity with their cover, id, title and
        // category.
        LessonInfo item = allLessons.get(position);

        if (item.getType() == 0) {
			/*跳转到视频的播放界面*/
            Intent intent = new Intent(this, LessonPlayDetailsActivity.class);

			/*设置一下参数，跳转后的界面根据这些参数显示相应的视频*/
            Bundle extras = new Bundle();
            extras.putString(IntentKeys.imageUrlKey, item.getCover());
            extras.putInt(IntentKeys.idKey, item.getId());
            extras.putString(IntentKeys.titleKey, item.getTitle());
            extras.putString("category", item.getCategory());

			/*发送数据到下个页面*/
            intent.putExtras(extras);

            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOver = true;

        /*如果cancelText按钮是可见的，则代表当前处于编辑状态*/
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && cancelText.getVisibility() == View.VISIBLE) {
            exitEditMode();

			/*显示返回键，隐藏取消键和删除项*/
            ViewAnimations.showView(this, backButton);
            ViewAnimations.hideView(this, cancelText);
            ViewAnimations.hideView(this, deleteLayout);
            ViewAnimations.showView(this, moreLayout);
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return isOver;
    }

    public void onShowEmpty(View view) {

        // Each state switch clears allLessons first, so rows from an earlier load are not kept
        // behind the new state.
        if (!ListUtil.isListEmpty(allLessons)) {
            allLessons.clear();
        }

        stateManager.showEmpty();
    }

    public void onShowLoading(View view) {

        if (!ListUtil.isListEmpty(allLessons)) {
            allLessons.clear();
        }
        stateManager.showLoading();
    }

    public void onShowError(View view) {

        if (!ListUtil.isListEmpty(allLessons)) {
            allLessons.clear();
        }
        stateManager.showError();
    }

    public void onShowList(View view) {
        reloadList();
    }

    /**
     * Clears the list, starts a request per stored group, then shows the loading view until
     * responses arrive.
     */
    private void reloadList() {
        if (!ListUtil.isListEmpty(allLessons)) {
            allLessons.clear();
        }
        loadDiyCourses();
        onShowLoading(null);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // onStart appends again when the activity returns, so clearing here keeps the same entries
        // from being added twice.
        if (!ListUtil.isListEmpty(allLessons)) {
            allLessons.clear();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the loading animation while the screen is not visible.
        stopLoadingAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.out.println("销毁了！。。。。。");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Nulls every reference the activity holds, the static lists and adapter included; allLessons
     * and editableLessons are not recreated anywhere in this class, so nothing may touch them
     * after this runs.
     */
    private void releaseFields() {

        listView = null;
        courseDetail = null;

        allLessons = null;
        editableLessons = null;
        adapter = null;
        titleText = null;
        backButton = null;
        moreLayout = null;
        cancelText = null;
        deleteLayout = null;
        selectAllText = null;
        deleteText = null;
        noDataLayout = null;
        morePopup = null;
        popupView = null;
        inflater = null;
        dialog = null;
        courseDetails = null;
        token = null;

        stateManager = null;
        errorView = null;
        loadingView = null;
        emptyView = null;
        gifView = null;
    }

}
