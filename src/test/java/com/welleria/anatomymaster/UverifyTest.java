/*
 * Robolectric test of one-tap login through UverifyModule, switching UMVerifyHelper.carrierNetwork
 * to run the same calls first without a carrier network and then with one. Off carrier, the launch
 * alone gives a false check result, page acceleration reports false and a token request gives an
 * empty token without showing a page. On carrier, the page is shown, a WeChat click before the
 * agreement box is checked gives only a toast, and later clicks and the login tap reach JS as
 * switchLoginAction and onTokenSuccess entries.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.umeng.umverify.UMVerifyHelper;
import com.welleria.anatomymaster.common.uverify.UverifyModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** One-tap login through UverifyModule as UverifyPackage registers it. */
@RunWith(RobolectricTestRunner.class)
public class UverifyTest {
    @Test
    public void loginWithCarrierNetworkAndWithout() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        UverifyModule uverify = AppHarness.module("UverifyModule");
        // A static switch read by UMVerifyHelper; it must be set before the calls it should
        // affect.
        UMVerifyHelper.carrierNetwork = false;
        assertTrue(((String) AppHarness.callback(uverify::getVerifyId)[0]).length() > 0);
        // One false entry already exists after launch, before any check is called here.
        assertEquals(Collections.singletonList(false), AppHarness.eventData("onCheckResult"));
        assertEquals(false, AppHarness.callback(uverify::accelerateLoginPage)[0]);
        // Off carrier, the request is expected to answer at once with an empty token and never
        // open the page.
        AppHarness.onModuleThread(() -> uverify.getLoginToken(1));
        assertEquals(Collections.singletonList(""), AppHarness.eventData("onTokenSuccess"));
        assertFalse(UMVerifyHelper.isPageShown());

        UMVerifyHelper.carrierNetwork = true;
        AppHarness.onModuleThread(uverify::checkEnvAvailable);
        // The on-carrier check appends true after the false from launch.
        assertEquals(Arrays.asList(false, true), AppHarness.eventData("onCheckResult"));
        assertEquals(true, AppHarness.callback(uverify::accelerateLoginPage)[0]);
        AppHarness.onModuleThread(() -> uverify.getLoginToken(1));
        // The agreement box is not yet checked, so this click is expected to give only the toast
        // and no switchLoginAction entry.
        UMVerifyHelper.getCustomView("switch_acc_tv").findViewById(R.id.wx_ll).performClick();
        assertEquals("请阅读并同意勾选下方协议", ShadowToast.getTextOfLatestToast());
        UMVerifyHelper.clickUI("700003", "{\"isChecked\":true}");
        UMVerifyHelper.getCustomView("switch_acc_tv").findViewById(R.id.wx_ll).performClick();
        UMVerifyHelper.clickUI("700001", "");
        // Only the two clicks after the box was checked produce entries, in the order they were
        // made.
        assertEquals(Arrays.asList("wx", "other"), AppHarness.eventData("switchLoginAction"));
        UMVerifyHelper.tapLogin();
        assertEquals(2, AppHarness.eventData("onTokenSuccess").size());
        assertTrue(((String) AppHarness.eventData("onTokenSuccess").get(1)).length() > 0);
        UMVerifyHelper.clickUI("700000", "");
        assertFalse(UMVerifyHelper.isPageShown());
        controller.pause().stop().destroy();
        // Acceleration is still reported as true after the activity is destroyed.
        assertEquals(true, AppHarness.callback(uverify::accelerateLoginPage)[0]);
    }
}
