/*
 * Tests the master introduction screen opened with only an id extra. A known master shows its name
 * and loads its introduction page in the web view. An id the server does not know leaves the title
 * at its initial text.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.util.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterIntroduceActivityTest {

    /** The introduction of master ID, with the one extra the screen reads. */
    private static MasterIntroduceActivity open(int id) throws Exception {
        StandIn.start();
        // "id" is the one extra set, matching what open's comment says the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterIntroduceActivity.class).putExtra("id", id);
        MasterIntroduceActivity activity = Robolectric.buildActivity(MasterIntroduceActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static String title(MasterIntroduceActivity activity) {
        return ((TextView) activity.findViewById(R.id.mMasterDetailsTitle)).getText().toString();
    }

    @Test
    public void showsTheMastersNameAndIntroductionPage() throws Exception {
        MasterIntroduceActivity activity = open(41);

        assertEquals("陈一心", title(activity));
        // The introduction page URL is baseUrl plus "page/" and the master id.
        assertEquals(ApiUrls.baseUrl + "page/41",
                shadowOf((WebView) activity.findViewById(R.id.mMasterDetailsContext)).getLastLoadedUrl());
    }

    @Test
    public void aMasterTheServerDoesNotKnowKeepsThePlaceholder() throws Exception {
        // Id 99 is not known to the server.
        MasterIntroduceActivity activity = open(99);

        assertEquals("加载中", title(activity));
    }
}
