/*
 * Tests the last step of building a custom lesson group. fromFirstScreen drives
 * LessonCustomActivity by setting a level, choosing female, picking the genre at position 1 and
 * continuing, then builds LessonCustomFinishActivity from the intent that step started. name opens
 * the title dialog and posts a title. The tests then check the server entry, the local DIYBaseInfo
 * table, the list screen that is started next, and the two refusals: a duplicate title and no
 * matching course.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;

import java.util.List;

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
public class LessonCustomFinishActivityTest {

    /** Opens the finish screen from the first custom screen, as the "set lesson" entry of the My tab does. */
    private static LessonCustomFinishActivity fromFirstScreen(int level) {
        LessonCustomActivity first = Robolectric.buildActivity(LessonCustomActivity.class).setup().get();
        SeekBar levelBar = (SeekBar) first.findViewById(R.id.mSeekBarLevel);
        levelBar.setProgress(level);
        // setProgress alone does not deliver the release callback, so the listener's
        // onStopTrackingTouch is called directly so that the screen acts on the new level.
        shadowOf(levelBar).getOnSeekBarChangeListener().onStopTrackingTouch(levelBar);
        first.findViewById(R.id.mRbFeMale).performClick();
        first.findViewById(R.id.mRlLessonKind).performClick();
        ListView genres = (ListView) first.lessonKindPopup.getContentView().findViewById(R.id.mLv);
        // This clicks item position 1 with id 1 and no view, as a tap on the second genre would.
        genres.performItemClick(null, 1, 1);
        first.findViewById(R.id.mCardViewLessonCustome).performClick();
        // The intent is consumed here, so it cannot be fetched again from the first screen.
        Intent next = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(LessonCustomFinishActivity.class, next).setup().get();
    }

    private static void name(LessonCustomFinishActivity activity, String title) {
        activity.findViewById(R.id.mCvFinish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtTitle)).setText(title);
        dialog.findViewById(R.id.btn_post).performClick();
    }

    @Test
    public void finishedCourseIsStoredOnServerAndLocallyAndListed() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "custom-finish");
        LessonCustomFinishActivity activity = fromFirstScreen(5);
        activity.findViewById(R.id.mRbBody10).performClick();
        // The body choice mRbBody10 must set partId to "9".
        assertEquals("9", activity.partId);
        // The title " 晨 练 " must be stored as "晨练", so every space is removed, not only the
        // leading and trailing ones.
        name(activity, " 晨 练 ");
        StandIn.settle();

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), list.getComponent().getClassName());
        List<DIYBaseInfo> stored = DataSupport.findAll(DIYBaseInfo.class);
        assertEquals("晨练", stored.get(0).getTitle());
        String server = new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.diysUrl + "?id=" + stored.get(0).getMid())
                .header("token", user.getToken()).build()).execute().body().string();
        // The server entry must carry the trimmed title and must not list 山式, so the chosen level
        // and body part have to have filtered the courses.
        assertTrue(server, server.contains("\"title\":\"晨练\"") && !server.contains("山式"));

        // Another test's list screen may never have paused, which is when it empties the shared rows.
        LessonListActivity.allLessons.clear();
        LessonListActivity shown = Robolectric.buildActivity(LessonListActivity.class, list).setup().get();
        List<String> texts = StandIn.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains("晨练") && texts.contains("晨间唤醒·第一课"));
        // Finishing must close both the finish screen and the first screen, which is reached
        // through LessonCustomActivity.instance.
        assertTrue(activity.isFinishing() && LessonCustomActivity.instance.isFinishing());
    }

    @Test
    public void aTitleAlreadyStoredHereIsRefusedBeforeAnyRequest() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "custom-duplicate");
        // A local row titled 晨练 exists before the flow starts, so the refusal has to come from the
        // local table. The dialog stays open and the table still holds just that row.
        DIYBaseInfo old = new DIYBaseInfo();
        old.setMid(1);
        old.setTitle("晨练");
        old.save();
        LessonCustomFinishActivity activity = fromFirstScreen(5);
        name(activity, "晨练");
        StandIn.settle();

        assertEquals("该课程组已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, DataSupport.findAll(DIYBaseInfo.class).size());
    }

    @Test
    public void choicesNoCourseFitsAreReportedAndNothingIsStored() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "custom-nothing");
        LessonCustomFinishActivity activity = fromFirstScreen(95);
        name(activity, "高难");
        StandIn.settle();

        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(DataSupport.findAll(DIYBaseInfo.class).isEmpty());
    }
}
