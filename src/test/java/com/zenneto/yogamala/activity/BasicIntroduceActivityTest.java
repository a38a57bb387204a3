/*
 * Checks the teacher screen in two ways. Reached from a style's player, it shows the teacher's
 * name, styles and course. Opened directly with a teacher id, tapping a course row's image opens
 * its lesson series with both lessons listed.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicIntroduceActivityTest {

    @Test
    public void teacherOfAStyleShowsTheirStylesAndCourses() throws Exception {
        // Signs in with its own open id and lands on the player for the basis tab's first style;
        // tapping mCHTLayout there starts the teacher screen.
        BasicPlayDetailsActivity player = BasicPlayDetailsActivityTest.open("basis-teacher");
        player.findViewById(R.id.mCHTLayout).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        BasicIntroduceActivity teacher = Robolectric.buildActivity(BasicIntroduceActivity.class, intent).setup().get();
        StandIn.settle();

        List<String> texts = StandIn.visibleTexts(teacher);
        assertTrue(texts.toString(), texts.contains("林静") && texts.contains("山式") && texts.contains("树式"));
        assertTrue(texts.toString(), texts.contains("晨间唤醒"));
    }

    @Test
    public void aCourseOfTheTeacherOpensItsSeries() throws Exception {
        StandIn.start();
        // The class name is set with the app's package so the intent carries a component, as a
        // started intent would. Teacher id 1 is the one whose course the checks expect.
        Intent intent = new Intent().putExtra("teacher_id", 1);
        BasicIntroduceActivity teacher = Robolectric.buildActivity(BasicIntroduceActivity.class,
                intent.setClassName("com.zenneto.yogamala", BasicIntroduceActivity.class.getName())).setup().get();
        StandIn.settle();

        // The course row is found by its title, and the tap goes to that row's image view.
        TabRows.row(teacher, "晨间唤醒").findViewById(R.id.mItemMasterDetailsImage).performClick();
        Intent next = shadowOf(teacher).getNextStartedActivity();
        assertEquals(LessonSerialListActivity.class.getName(), next.getComponent().getClassName());
        LessonSerialListActivity series = Robolectric.buildActivity(LessonSerialListActivity.class, next).setup().get();
        StandIn.settle();

        List<String> texts = StandIn.visibleTexts(series);
        assertTrue(texts.toString(), texts.contains("晨间唤醒·第一课") && texts.contains("晨间唤醒·第二课"));
    }
}
