/*
 * Exercises the lesson player screen through its custom-group and like controls, reading results
 * from toasts, LitePal rows and the server's own replies. Each test either signs in with TestUsers
 * or only calls StandIn.start. It then opens the screen through open with the extras the downloads
 * list sends and clicks real views. Server state is fetched directly by group and favourites, with
 * the user's token, so the checks do not depend on what the screen shows. The tests expect the
 * custom button to show a name input while no local DIYBaseInfo exists, and a group-choice dialog
 * once one does.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.widget.InputDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonSearchPlayDetailActivityTest {

    /** The player as the downloads list opens it (VideoListAdapter.play). */
    private static LessonSearchPlayDetailActivity open(int id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonSearchPlayDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        // Category "1" is the value LoadedVideoActivityTest stores for a lesson row whose player
        // is this screen.
        intent.putExtra("category", "1");
        // setup() runs the activity through create, start and resume. StandIn.settle then follows,
        // as it follows every click that reaches the server in these tests.
        LessonSearchPlayDetailActivity activity = Robolectric.buildActivity(LessonSearchPlayDetailActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    /**
     * Returns the raw reply body for the group with this id, so callers can only check it with
     * contains.
     */
    private static String group(UserInfo user, int id) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.diysUrl + "?id=" + id)
                .header("token", user.getToken()).build()).execute().body().string();
    }

    @Test
    public void aNewGroupTakesTheCourseAndALaterCourseIsAddedToThatGroup() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "player-groups");
        // No local group exists yet, so this first tap is expected to open the name input dialog.
        LessonSearchPlayDetailActivity first = open(31, "晨间唤醒·第一课");
        first.findViewById(R.id.mBut).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mDialogInput)).setText("早课");
        input.findViewById(R.id.mDialogRightBtn).performClick();
        StandIn.settle();
        assertEquals("恭喜，定制成功！", ShadowToast.getTextOfLatestToast());
        // After a successful create the app has saved exactly one local group, and get(0) reads
        // its server id.
        int mid = DataSupport.findAll(DIYBaseInfo.class).get(0).getMid();

        LessonSearchPlayDetailActivity second = open(33, "力量流动·核心");
        second.findViewById(R.id.mBut).performClick();
        // The main looper is idled so the choice dialog is showing before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView groups = (RecyclerView) choice.findViewById(R.id.recycler_view);
        // Ticks the checkbox of the first and only group row before confirming.
        groups.getChildAt(0).findViewById(R.id.mCbCourse).performClick();
        choice.findViewById(R.id.right_button).performClick();
        StandIn.settle();

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String stored = group(user, mid);
        // The stored body is the failure message. Both titles must be present, so the new lesson
        // joined the group without replacing the first one.
        assertTrue(stored, stored.contains("力量流动·核心") && stored.contains("晨间唤醒·第一课"));
    }

    @Test
    public void likeThenUnlikeUpdatesTheCountAndTheUsersFavourites() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "player-like");
        LessonSearchPlayDetailActivity activity = open(34, "深度放松·髋部");
        TextView count = (TextView) activity.findViewById(R.id.mTvLikeCount);
        // Read after the screen has loaded. For example, 7 must become 8 after the like and return
        // to 7 after the unlike.
        int before = Integer.parseInt(count.getText().toString());

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), count.getText().toString());
        // Checks the server's favourites list with category 2, not only the on-screen count.
        assertTrue(favourites(user).contains("深度放松·髋部"));

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("" + before, count.getText().toString());
        assertFalse(favourites(user).contains("深度放松·髋部"));
    }

    /**
     * Fetches the user's favourites with category 2, using the same token header as group.
     */
    private static String favourites(UserInfo user) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.favoritesUrl + "?category=2")
                .header("token", user.getToken()).build()).execute().body().string();
    }

    @Test
    public void signedOutTheLikeAndCustomButtonsOnlyAskToSignIn() throws Exception {
        // No user is saved, so both buttons should stop at the sign-in check.
        StandIn.start();
        LessonSearchPlayDetailActivity activity = open(31, "晨间唤醒·第一课");

        activity.findViewById(R.id.mTVLayout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mBut).performClick();
        assertEquals("需要登录才能定制课程", ShadowToast.getTextOfLatestToast());
        // Neither tap may have shown any dialog, the input dialog included.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGroupNameMustBeGivenAndAtMostTenCharacters() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "player-name");
        LessonSearchPlayDetailActivity activity = open(31, "晨间唤醒·第一课");
        activity.findViewById(R.id.mBut).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();

        // An empty name sets an error on the input layout instead of creating a group.
        input.findViewById(R.id.mDialogRightBtn).performClick();
        assertEquals("组名不能为空！", input.getInputLayout().getError().toString());
        ((EditText) input.findViewById(R.id.mDialogInput)).setText("一二三四五六七八九十一");
        // The name has eleven characters, one more than the limit of ten.
        input.findViewById(R.id.mDialogRightBtn).performClick();
        StandIn.settle();

        assertEquals("组名不能超过10个字符！", input.getInputLayout().getError().toString());
        assertTrue(input.isShowing());
        // The dialog stays open, and neither rejected name left a local group row behind.
        assertTrue(DataSupport.findAll(DIYBaseInfo.class).isEmpty());
    }

    @Test
    public void confirmingTheGroupChoiceWithoutAGroupSendsNothing() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "player-no-choice");
        String reply = new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.diysUrl).header("token", user.getToken())
                .post(new FormBody.Builder().add("title", "早课").add("ids", "[31]").build()).build()).execute().body().string();
        // Creates a group holding lesson 31 directly on the server, then mirrors it locally under
        // the server's id. The screen therefore finds an existing group without going through the
        // dialog flow.
        DIYBaseInfo info = new DIYBaseInfo();
        info.setMid(JsonParser.parseString(reply).getAsJsonObject().get("id").getAsInt());
        info.setTitle("早课");
        info.save();
        LessonSearchPlayDetailActivity activity = open(33, "力量流动·核心");

        activity.findViewById(R.id.mBut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms without ticking any group row.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        StandIn.settle();

        assertEquals("您未选中任何课程组", ShadowToast.getTextOfLatestToast());
        // The server's group must still lack the second lesson.
        assertFalse(group(user, info.getMid()).contains("力量流动·核心"));
    }
}
