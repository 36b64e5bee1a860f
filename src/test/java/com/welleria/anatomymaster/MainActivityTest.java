/*
 * Checks what MainActivity shows on a launcher start before the agreement is accepted, and that it
 * finishes at once when the intent says its task was brought to front.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void hostsReactRootWithSplashAndPortraitBeforeAgreement() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The React root is recognised as the first content child by its content description.
        assertEquals("AnatomyMaster", content.getChildAt(0).getContentDescription());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity, AppHarness.reactContext().getCurrentActivity());
    }

    @Test
    public void finishesAtOnceWhenBroughtToFront() {
        Intent intent = AppHarness.launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create runs, so finishing must already happen there, before start or resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
