/*
 * Shows the serial courses of one video in a two-column grid. onCreate binds the views, then
 * readExtras copies the intent's extras into videoInfo and calls loadSerialList, which requests
 * the course list by that video id with the user's token; SerialListCallback handles the response.
 * When a detail screen returns RESULT_OK, onActivityResult copies the returned favourite count,
 * favourite status and view count into each matching entry of serials and refreshes serialAdapter.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.CourseSerialAdapter;
import com.zenneto.yogamala.bean.CourseSerialInfo;
import com.zenneto.yogamala.bean.CourseSerialListInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonSerialListActivity extends BaseActivity implements View.OnClickListener {

    CourseSerialListInfo serialListInfo;
    VideoBasicInfo videoInfo = new VideoBasicInfo();
    String categoryId;
    /**
     * Replaced in readExtras by the list passed in the "diy_courses" extra.
     */
    List<DIYCourseDetail> courseDetails = new ArrayList<DIYCourseDetail>();

    Toolbar toolbar;
    ImageButton backButton;
    TextView titleText;


    /**
     * 串列信息
     */
    List<CourseSerialInfo> serials;

    RecyclerView recyclerView;
    CourseSerialAdapter serialAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson_serial_list);

		/* 初始化基本视图 */
        isMeizu();

		/* 读取传递过来的信息 */
        readExtras();

		/* 初始化监听和标题 */
        isXiaomi();

    }

    private void isXiaomi() {
        backButton.setOnClickListener(this);

        titleText.setText("课程列表页");
    }

    /**
     * Binds the toolbar as the action bar and lays the RecyclerView out as a vertical grid of two
     * columns.
     */
    private void isMeizu() {

        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);

        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleText = (TextView) findViewById(R.id.mTvPageTitle);

        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * getExtras must return a non-null bundle. A missing "id" reads as 0, and so the request is
     * sent with id 0; a missing type reads as "". loadSerialList runs last, so the request uses
     * the id already stored in videoInfo.
     */
    private void readExtras() {

        serials = new ArrayList<CourseSerialInfo>();

		/* 获取前一个页面传递下来的参数 */
        Bundle serialExtras = getIntent().getExtras();

		/* 定制课程列表传递的信息 */
        courseDetails = (List<DIYCourseDetail>) serialExtras
                .getSerializable("diy_courses");

		/* 取得啟動本活動的來源的標識符 */
        categoryId = serialExtras.getString(IntentKeys.fromWhereKey);

		/* 视频的基本信息 */
        String cover = serialExtras.getString("imageUrl");
        int id = serialExtras.getInt("id");
        String title = serialExtras.getString("title");
        String content = serialExtras.getString("content");

		/*设置type支持*/
        String type = serialExtras.getString(IntentKeys.typeKey, "");
        videoInfo.setId(id);
        videoInfo.setCover(cover);
        videoInfo.setTitle(title);
        videoInfo.setContent(content);
        videoInfo.setType(type);

        loadSerialList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mIbtBack: {
                finish();
                break;
            }

        }
    }

    /**
     * The token comes from UserPrefs and goes in the "token" header; the response fills a new
     * CourseSerialListInfo through SerialListCallback.
     */
    private void loadSerialList() {

        String token = UserPrefs.getUserInfo(this).getToken();

        OkHttpUtils.get().url(ApiUrls.coursesUrl).addHeader("token", token)
                .addParams("id", videoInfo.getId() + "").build()
                .execute(new SerialListCallback(this, new CourseSerialListInfo()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; any other result code leaves the list as it is.
        switch (resultCode) {

            /*处理正常返回的情况*/
            case RESULT_OK: {

                /*发生变化的视频的信息*/
                Bundle extras = data.getExtras();

				/*点赞数*/
                int collectionNumber = extras.getInt("collectionNumber");

				/*收藏状态*/
                int collectionStatus = extras.getInt("collectionStatus");

				/*标识id*/
                String id = extras.getString("id");

				/*观看数*/
                int seenNum = extras.getInt("seenNum");

                // The returned id is a String and is compared with each serial's id as text, so
                // "42" matches id 42; every matching entry is updated. serialAdapter must already
                // be assigned when this runs.
                for (int i = 0; i < serials.size(); i++) {
                    if (id.equals(String.valueOf(serials.get(i).getId()))) {

						/*判断身份id，更新数据*/
                        serials.get(i).setFavorite_count(collectionNumber);

                        serials.get(i).setIs_favorited(collectionStatus);

                        serials.get(i).setView_count(seenNum);
                    }

                }

                serialAdapter.notifyDataSetChanged();

                break;
            }
        }
    }

}
