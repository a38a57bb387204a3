/*
 * Maps a tapped row in the genre popup on LessonCustomActivity2 to the activity's sectId, shows
 * that genre's name and closes the popup.
 */
package com.zenneto.yogamala.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Description:流派选择窗口响应
 */
class LessonCustom2ItemClickListener implements AdapterView.OnItemClickListener {
    final LessonCustomActivity2 activity;
    LessonCustom2ItemClickListener(LessonCustomActivity2 lessonCustomActivity2) {
        activity = lessonCustomActivity2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 6 use their own index. Row 7 maps to "9", row 8 to "7" and any later row to
        // "8". For example, position 3 gives "3" and position 8 gives "7".
        if(position < 7) {
            activity.sectId = position + "";
        } else if (position == 7){
            activity.sectId = "9";
        } else if (position == 8) {
            activity.sectId = "7";
        } else {
            activity.sectId = "8";
        }
        System.out.println("选择的流派" + activity.sectId);
        // genreNames needs an entry for every row position, or this line throws.
        activity.lessonKindText.setText(activity.genreNames[position]);
        if(activity.lessonKindPopup != null && activity.lessonKindPopup.isShowing()) {
            activity.lessonKindPopup.dismiss();
        }
    }
}
