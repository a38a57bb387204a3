/*
 * Tests the master detail page reached from the master tab, and the divider the master tab draws
 * between rows. open is also used by MasterPersonPlayDetailsWebViewActivityTest to reach a
 * master's page before opening one of its videos.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.util.ApiUrls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MasterDetailsActivityTest {

    /** The master's page, opened from the master tab's person list. */
    static MasterDetailsActivity open(String name) throws Exception {
        // TabRows.main(1) gives the main screen on the tab these tests treat as the master tab.
        MainActivity main = TabRows.main(1);
        // Tapping the row's mLayout starts the page, and the started intent is built into a real
        // activity.
        TabRows.row(main, name).findViewById(R.id.mLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MasterDetailsActivity activity = Robolectric.buildActivity(MasterDetailsActivity.class, next).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void personFromTheMasterTabShowsTheirPageAndVideos() throws Exception {
        MasterDetailsActivity activity = open("陈一心");

        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("陈一心") && texts.contains("冥想入门"));
        // The web view must load page 41, the same master id MasterIntroduceActivityTest uses.
        assertEquals(ApiUrls.baseUrl + "page/41", shadowOf((android.webkit.WebView) activity.findViewById(R.id.mMastWebView)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMasterTabDrawsItsDividerInTheGapBelowEachRow() throws Exception {
        MainActivity main = TabRows.main(1);
        View row = TabRows.row(main, "陈一心");
        RecyclerView list = (RecyclerView) row.getParent();
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        // getBottom is exclusive, so this pixel is the first line below the row, inside the gap
        // where the divider is drawn.
        assertEquals(0xFFDDDDDD, bitmap.getPixel(list.getWidth() / 2, row.getBottom()));
    }
}
