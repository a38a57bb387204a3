/*
 * Tests the viewing-history screen against the local PlayInfo table and the history endpoint. Each
 * test signs in its own user and seeds records in one of two ways: upload posts them to the
 * server, and played saves PlayInfo rows the way a paused player leaves them. The test then builds
 * HistoryRecordActivity and checks the visible texts, the edit and delete controls, toasts, and
 * what the server and the table still hold. row finds a list entry by its title so that a checkbox
 * click lands on the intended record.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {
    /**
     * A single client is shared by both helpers and every test, and each call runs synchronously
     * on the test thread through execute.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** What the app uploads for played videos (SettingActivity.uploadPlayRecords). */
    private static void upload(UserInfo user, String... ids) throws Exception {
        StringBuilder data = new StringBuilder();
        for (String id : ids) {
            // All objects carry the same type, category, seek position and remaining time, which
            // is why the list test expects 剩余：01:35.
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(id)
                    .append("\",\"type\":\"2\",\"category\":\"1\",\"seekpositions\":\"00:10\",\"remain_time\":\"01:35\"}");
        }
        // The token header selects whose history is written; the response is closed unread because
        // only the stored records matter.
        CLIENT.newCall(new Request.Builder().url(ApiUrls.historyUrl).header("token", user.getToken())
                .post(new FormBody.Builder().add("data", "{\"data\":[" + data + "]}").build()).build()).execute().close();
    }

    private static String serverHistory(UserInfo user) throws Exception {
        // This is a GET on the same URL, and it returns the raw body so that assertions can search
        // it for titles.
        return CLIENT.newCall(new Request.Builder().url(ApiUrls.historyUrl).header("token", user.getToken()).build())
                .execute().body().string();
    }

    /** A record as the players save it when paused. */
    private static void played(String id, String title, String day) {
        PlayInfo info = new PlayInfo();
        info.setUrl("http://video/" + id);
        info.setMid(id);
        info.setName(title);
        // The day string decides the section: a record dated by today() is listed under 今天, and
        // the delete test expects 2017-07-14 to be listed under 更早.
        info.setData(day);
        info.setFromtType("2");
        info.setCategory("1");
        info.setRemain_time(95000);
        info.save();
    }

    private static String today() {
        // This uses the default time zone of the machine running the tests, so a record saved with
        // it counts as today on that machine.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static View row(Activity activity, String title) {
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // Only attached child views are scanned, so a row that is not laid out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.mTvVideoName);
            // Children that lack the name view are skipped. The first match in child order wins.
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Callers dereference the result immediately, so a missing title shows up as a
        // NullPointerException.
        return null;
    }

    @Test
    public void whatThePlayerPlayedIsListedUnderToday() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-played");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonSearchPlayDetailActivity.class)
                .putExtra("id", 33).putExtra("title", "力量流动·核心").putExtra("category", "2");
        ActivityController<LessonSearchPlayDetailActivity> player = Robolectric.buildActivity(LessonSearchPlayDetailActivity.class, intent).setup();
        StandIn.settle();
        player.get().findViewById(R.id.mImage).performClick();
        // Pausing the controller runs the player's onPause, and the history screen built
        // afterwards reads whatever that left behind.
        player.pause();

        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        List<String> texts = StandIn.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("今天") && texts.contains("力量流动·核心"));
    }

    @Test
    public void myTabFetchesTheServerHistoryAndTheScreenListsIt() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-list");
        // Id 31 is posted only to the server, with no local row, so its title on the screen must
        // come from the server history.
        upload(user, "31");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(4).performClick();
        StandIn.settle();

        main.findViewById(R.id.mLyHistory).performClick();
        // Reusing the intent that the My tab's history entry started gives the screen the same
        // extras a real tap would.
        Intent next = shadowOf(main).getNextStartedActivity();
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, next).setup().get();

        List<String> texts = StandIn.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("今天"));
        assertTrue(texts.contains("晨间唤醒·第一课"));
        assertTrue(texts.contains("剩余：01:35"));
    }

    @Test
    public void deleteRemovesTheCheckedRecordHereAndOnTheServer() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-delete");
        upload(user, "31", "33");
        played("31", "晨间唤醒·第一课", today());
        played("33", "力量流动·核心", "2017-07-14");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        assertTrue(StandIn.visibleTexts(activity).contains("更早"));

        // Edit mode has to be entered first, otherwise the rows have no delete checkbox to click.
        activity.findViewById(R.id.mIbtEdit).performClick();
        row(activity, "晨间唤醒·第一课").findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();
        StandIn.settle();

        List<String> texts = StandIn.visibleTexts(activity);
        assertFalse(texts.toString(), texts.contains("晨间唤醒·第一课") || texts.contains("今天"));
        assertTrue(texts.contains("力量流动·核心"));
        assertFalse(serverHistory(user).contains("晨间唤醒·第一课"));
        assertTrue(serverHistory(user).contains("力量流动·核心"));
    }

    @Test
    public void deletingOneOfTwoRecordsWithTheSameNameKeepsTheOther() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-same-name");
        played("31", "晨间唤醒·第一课", today());
        played("34", "晨间唤醒·第一课", "2017-07-14");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();

        activity.findViewById(R.id.mIbtEdit).performClick();
        row(activity, "晨间唤醒·第一课").findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();
        StandIn.settle();

        List<PlayInfo> left = DataSupport.findAll(PlayInfo.class);
        assertEquals(1, left.size());
        assertEquals("34", left.get(0).getMid());
        assertTrue(StandIn.visibleTexts(activity).contains("晨间唤醒·第一课"));
    }

    @Test
    public void withoutRecordsTheScreenSaysSoAndHidesEdit() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-empty");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();

        assertTrue(StandIn.visibleTexts(activity).contains("暂无观看记录"));
        assertEquals(View.GONE, activity.findViewById(R.id.mIbtEdit).getVisibility());
    }

    @Test
    public void deleteWithNothingCheckedKeepsEditMode() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "history-none");
        played("31", "晨间唤醒·第一课", today());
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();

        activity.findViewById(R.id.mIbtEdit).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();

        assertEquals("请先选择要删除的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLlDelete).getVisibility());
    }
}
