package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditMyDataActivityTest {

    /** Sets the dialog's first wheel to the value shown as text, and confirms. */
    private static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = findWheel(dialog.getWindow().getDecorView());
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NumberPicker findWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileRequestCarriesThePickedSexAndBirthday() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "edit-my-data");
        EditMyDataActivity activity = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();

        activity.findViewById(R.id.mRlSex).performClick();
        pick("女");
        activity.findViewById(R.id.mRlBirthday).performClick();
        pick("1990");
        String birthday = ((TextView) activity.findViewById(R.id.mTvBirthday)).getText().toString();
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();

        UserInfo stored = TestUsers.profile(user.getToken());
        assertTrue(birthday, birthday.startsWith("1990-"));
        assertEquals(birthday, stored.getBirthday());
        assertEquals(2, stored.getSex());
    }
}
