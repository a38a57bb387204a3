/*
 * Tests the list of custom lesson groups opened with the page extra "my". group creates a group on
 * the server from a title and an id list, then mirrors it in the local table under the id the
 * server returns. server reads the stored groups back as raw text. row finds an entry by the text
 * of a given view and fails loudly when none matches. deleteCourses enters delete mode through the
 * more popup, checks the named courses and presses delete. The tests cover renaming, a taken name,
 * an expired token, shrinking and emptying groups, an empty selection, and a group added through
 * the menu's custom screens.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;

import java.util.Collections;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen qualifier lets more list rows be laid out as children, and row only scans
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LessonListActivityTest {
    /**
     * A single synchronous client is shared by all helpers and tests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A custom group as the player or the custom screens leave it: on the server and in the local table. */
    private static int group(UserInfo user, String title, String ids) throws Exception {
        String reply = CLIENT.newCall(new Request.Builder().url(ApiUrls.diysUrl).header("token", user.getToken())
                .post(new FormBody.Builder().add("title", title).add("ids", ids).build()).build()).execute().body().string();
        DIYBaseInfo info = new DIYBaseInfo();
        // The reply must be a JSON object with an integer id. That id becomes mid, so the local
        // row and the server entry share it.
        info.setMid(JsonParser.parseString(reply).getAsJsonObject().get("id").getAsInt());
        info.setTitle(title);
        info.save();
        // Tests use the returned id to query one group with "?id=" + id.
        return info.getMid();
    }

    private static String server(UserInfo user, String query) throws Exception {
        // A query of "" reads every group of the user, while "?id=N" reads one.
        return CLIENT.newCall(new Request.Builder().url(ApiUrls.diysUrl + query).header("token", user.getToken()).build())
                .execute().body().string();
    }

    /** The list as the My tab opens it when custom groups are stored. */
    private static LessonListActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class).putExtra("page", "my");
        LessonListActivity activity = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static View row(LessonListActivity activity, int textId, String text) {
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Unlike a null return, this AssertionError names the text that was not shown.
        throw new AssertionError(text + " not shown");
    }

    private static void deleteCourses(LessonListActivity activity, String... titles) throws Exception {
        activity.findViewById(R.id.mToolLyMore).performClick();
        // Delete mode is reached only through the more popup's mTvDeleteLesson entry.
        activity.morePopup.getContentView().findViewById(R.id.mTvDeleteLesson).performClick();
        for (String title : titles) {
            // Posted main-thread work is run before each lookup, so the list reflects the previous
            // click when row scans it.
            shadowOf(Looper.getMainLooper()).idle();
            row(activity, R.id.mTvTitle, title).findViewById(R.id.mCbDelete).performClick();
        }
        // When no titles are passed, delete is pressed with nothing checked.
        activity.findViewById(R.id.mTvDelete).performClick();
        StandIn.settle();
    }

    @Test
    public void listsEachGroupWithItsCoursesAndRenamesAGroup() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-rename");
        int id = group(user, "早课", "[31, 33]");
        LessonListActivity activity = open();
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("早课") && texts.contains("晨间唤醒·第一课") && texts.contains("力量流动·核心"));

        row(activity, R.id.mTvHeader, "早课").findViewById(R.id.courseTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtTitle)).setText("晚课");
        dialog.findViewById(R.id.btn_post).performClick();
        StandIn.settle();

        assertTrue(StandIn.visibleTexts(activity).contains("晚课"));
        assertTrue(server(user, "?id=" + id).contains("\"title\":\"晚课\""));
        assertEquals("晚课", DataSupport.findAll(DIYBaseInfo.class).get(0).getTitle());
    }

    @Test
    public void aGroupStaysWhenTheServerRefusesAnExpiredSession() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-expired");
        group(user, "早课", "[31]");
        // The saved user now carries the token "expired", so the server refuses the list requests
        // while the local row must survive.
        user.setToken("expired");
        UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        open();

        assertEquals(1, DataSupport.findAll(DIYBaseInfo.class).size());
    }

    @Test
    public void renamingToAnExistingGroupNameIsRefused() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-rename-taken");
        int id = group(user, "早课", "[31]");
        group(user, "晚课", "[33]");
        LessonListActivity activity = open();

        row(activity, R.id.mTvHeader, "早课").findViewById(R.id.courseTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtTitle)).setText("晚 课");
        dialog.findViewById(R.id.btn_post).performClick();
        StandIn.settle();

        assertEquals("该课程组已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(server(user, "?id=" + id).contains("\"title\":\"早课\""));
    }

    @Test
    public void deletingCoursesShrinksOneGroupAndRemovesTheEmptiedOne() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-delete");
        int kept = group(user, "早课", "[31, 33]");
        group(user, "体式", "[11]");
        LessonListActivity activity = open();

        deleteCourses(activity, "力量流动·核心", "山式");

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        List<String> texts = StandIn.visibleTexts(activity);
        assertFalse(texts.toString(), texts.contains("体式") || texts.contains("力量流动·核心"));
        assertTrue(texts.contains("晨间唤醒·第一课"));
        String stored = server(user, "");
        assertFalse(stored, stored.contains("体式"));
        assertFalse(server(user, "?id=" + kept).contains("力量流动·核心"));
        List<DIYBaseInfo> local = DataSupport.findAll(DIYBaseInfo.class);
        assertEquals(1, local.size());
        assertEquals(kept, local.get(0).getMid());
    }

    @Test
    public void deletingTheLastCourseLeavesNoGroup() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-delete-last");
        group(user, "早课", "[31]");
        LessonListActivity activity = open();

        deleteCourses(activity, "晨间唤醒·第一课");

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server(user, "").contains("早课"));
        assertTrue(DataSupport.findAll(DIYBaseInfo.class).isEmpty());
        // With no group left, the empty view must be showing.
        assertTrue(activity.emptyView.isShown());
    }

    @Test
    public void deleteWithNothingCheckedOnlyAsksForAChoice() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-delete-none");
        group(user, "早课", "[31]");
        LessonListActivity activity = open();

        deleteCourses(activity);

        assertEquals("请先选择要删除的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server(user, "").contains("早课"));
    }

    @Test
    public void aCourseCustomisedFromTheMenuJoinsTheList() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "list-menu-custom");
        group(user, "早课", "[31]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class).putExtra("page", "my");
        ActivityController<LessonListActivity> list = Robolectric.buildActivity(LessonListActivity.class, intent).setup();
        StandIn.settle();

        list.get().findViewById(R.id.mToolLyMore).performClick();
        list.get().morePopup.getContentView().findViewById(R.id.mTvSetLesson).performClick();
        IntentForResult toCustom = shadowOf(list.get()).getNextStartedActivityForResult();
        // Pausing and stopping the list mirrors it being covered by the custom screen, which the
        // restart and resume below undo.
        list.pause().stop();
        LessonCustomActivity2 custom = Robolectric.buildActivity(LessonCustomActivity2.class, toCustom.intent).setup().get();
        custom.findViewById(R.id.mCardViewLessonCustome).performClick();
        IntentForResult toFinish = shadowOf(custom).getNextStartedActivityForResult();
        LessonCustomFinishActivity finish = Robolectric.buildActivity(LessonCustomFinishActivity.class, toFinish.intent).setup().get();
        finish.findViewById(R.id.mCvFinish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtTitle)).setText("体式课");
        dialog.findViewById(R.id.btn_post).performClick();
        StandIn.settle();

        // Results travel back in order: the finish screen's result to the custom screen, then,
        // after the list restarts, the custom screen's result to the list before it resumes.
        shadowOf(custom).receiveResult(toFinish.intent, shadowOf(finish).getResultCode(), shadowOf(finish).getResultIntent());
        list.restart();
        shadowOf(list.get()).receiveResult(toCustom.intent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        list.resume();
        StandIn.settle();

        assertTrue(finish.isFinishing() && custom.isFinishing());
        List<String> texts = StandIn.visibleTexts(list.get());
        assertTrue(texts.toString(), texts.contains("早课") && texts.contains("体式课") && texts.contains("山式"));
        // 体式课 must appear exactly once, even though the list both receives a result and reloads on
        // resume.
        assertEquals(1, Collections.frequency(texts, "体式课"));
    }
}
