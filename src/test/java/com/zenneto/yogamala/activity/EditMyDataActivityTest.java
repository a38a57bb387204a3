/*
 * Robolectric tests for the profile editing screen. pick drives the picker dialogs by finding
 * their first NumberPicker with find, a depth-first search of the view tree, and confirming; the
 * first test picks sex and birth year and checks the stored profile. The second writes a real PNG
 * to the path of a new MediaStore row, returns that row as the gallery result, runs CropActivity
 * on the crop request, submits, and then checks that choosing the camera asks for CAMERA with
 * request code 20. Native graphics mode lets the bitmap be filled and compressed with real pixels.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditMyDataActivityTest {

    /** Sets the dialog's first wheel to the value shown as text, and confirms. */
    private static void pick(String text) {
        // Acts on the most recently shown AlertDialog, so it must come right after the click that
        // opens a dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The wheel value is the index of the text among its displayed values, for example the
        // index of "1990" on the year wheel.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order search: returns the view itself if it matches, otherwise the first match found
     * among the children in child order, or null when nothing in the subtree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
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
        // Picking "女" is checked below as sex 2 in the stored profile.
        pick("女");
        activity.findViewById(R.id.mRlBirthday).performClick();
        // Only the first wheel is set, so the test checks just the "1990-" prefix and that the
        // stored birthday equals the text shown.
        pick("1990");
        String birthday = ((TextView) activity.findViewById(R.id.mTvBirthday)).getText().toString();
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();

        UserInfo stored = TestUsers.profile(user.getToken());
        assertTrue(birthday, birthday.startsWith("1990-"));
        assertEquals(birthday, stored.getBirthday());
        assertEquals(2, stored.getSex());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "edit-my-avatar");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditMyDataActivity activity = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        activity.findViewById(R.id.mRlAvatar).performClick();
        // List position 1 in the avatar dialog is the gallery choice; the intent it starts is
        // captured next.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted row gives both a content URI and a file path in its DATA column; the PNG is
        // written to that path so the URI resolves to a real 40 by 30 red image.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the URI as the pick result makes the activity start the crop request read
        // next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent cropRequest = shadowOf(activity).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.br_crop).performClick();
        // The crop screen's result intent is handed back as RESULT_OK before submitting.
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();

        assertFalse(StringUtils.isBlank(TestUsers.profile(user.getToken()).getAvatar()));

        String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // CAMERA must be declared in the manifest for the runtime request checked below.
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.CAMERA));
        activity.findViewById(R.id.mRlAvatar).performClick();
        // List position 0 is the camera choice; it must request CAMERA alone with request code 20.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(20, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
    }
}
