/*
 * Checks device queries on MainActivity. isPad returns the strings "true" or "false", decided
 * first by a stored displayOrientation preference, then by screen size and fold hardware.
 * getDeviceType checks for TV before smallest width. checkDeviceHasNavigationBar follows the
 * permanent menu key.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welleria.anatomymaster.common.utils.DeviceType;
import com.welleria.anatomymaster.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueryTest {
    /**
     * Committed synchronously so the next isPad call reads the new value.
     */
    private static void store(String orientation) {
        SharedPreferencesUtil.get().edit().putString("displayOrientation", orientation).commit();
    }

    @Test
    @Config(qualifiers = "large")
    public void isPadFollowsStoredOrientationThenTabletThenFold() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        // With the large qualifier and nothing stored, the screen size alone gives "true".
        assertEquals("true", activity.isPad());
        store("por");
        assertEquals("false", activity.isPad());
        store("land");
        assertEquals("true", activity.isPad());

        // An empty value falls back to the other checks: with the hinge feature and portrait set,
        // the large screen no longer gives "true", but the model string set next does.
        store("");
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        RuntimeEnvironment.setQualifiers("+port");
        assertEquals("false", activity.isPad());
        ShadowBuild.setModel("PAL-AL00");
        assertEquals("true", activity.isPad());
    }

    @Test
    public void deviceTypeChecksTvThenSmallestWidth() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        assertEquals(DeviceType.HANDSET, activity.getDeviceType());
        // Smallest width 600dp is enough for TABLET, and the television mode set next wins over
        // that width.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(DeviceType.TABLET, activity.getDeviceType());
        UiModeManager uiMode = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(DeviceType.TV, activity.getDeviceType());
    }

    @Test
    public void navigationBarWhenNoMenuOrBackKey() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // No permanent menu key means a navigation bar is reported.
        assertEquals(true, activity.checkDeviceHasNavigationBar(activity));
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        assertEquals(false, activity.checkDeviceHasNavigationBar(activity));
    }
}
