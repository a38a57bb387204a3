/*
 * Opens the agreement page from the registration screen's agreement text. It checks the page
 * title, that the WebView loads a URL ending /Public/agreement with JavaScript on, and that back
 * finishes the activity.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void registrationOpensTheAgreementPageAndBackClosesIt() {
        RegistrationMobileActivity registration = Robolectric.buildActivity(RegistrationMobileActivity.class).setup().get();
        registration.findViewById(R.id.mAgreementText).performClick();
        // Built from the intent that registration started, so the page gets whatever extras
        // registration put on it.
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();

        assertTrue(StandIn.visibleTexts(activity).contains("软件许可及服务协议"));
        WebView page = (WebView) activity.findViewById(R.id.mweb);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Public/agreement"));
        assertTrue(page.getSettings().getJavaScriptEnabled());

        activity.findViewById(R.id.mIbtBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
