package com.zenneto.yogamala;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenneto.yogamala.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the server stand-in, then the manifest's launcher, following
 * each screen it opens. Run with: mvn -B test -Dtest=StartHarness
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + StandIn.start());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen, "1-" + screen.getClass().getSimpleName());
        // Steps 2 to 5 follow at most four further screens, so screens that keep starting one
        // another still end the loop.
        for (int step = 2; step < 6; step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen.findViewById(R.id.mTvNoLogin) != null) {
                // A new install lands on the login screen: browse without an account (随便看看).
                screen.findViewById(R.id.mTvNoLogin).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Stops when nothing was started or the intent names no component, because the next
            // class is read from that component.
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(screen, step + "-" + screen.getClass().getSimpleName());
        }
        ViewGroup tabs = screen.findViewById(R.id.mNavigationBar);
        // The last screen already shows tab 0, so tabs 1 to 4 follow. A screen without a
        // navigation bar skips this loop.
        for (int tab = 1; tabs != null && tab < 5; tab++) {
            ((ViewGroup) screen.findViewById(R.id.mNavigationBar)).getChildAt(tab).performClick();
            show(screen, screen.getClass().getSimpleName() + "-tab" + tab);
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        StandIn.settle();
        StandIn.screenshot(screen, name);
        System.out.println("== " + name + ": " + StandIn.visibleTexts(screen));
    }
}
