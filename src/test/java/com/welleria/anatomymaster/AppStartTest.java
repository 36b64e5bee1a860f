/*
 * Checks how application start copies the bundled vesali-ydjp.db asset to db/ under the external
 * files directory, and when push registration runs. The first test calls onCreate again after
 * changing the file or the stored last version. The copy happens on a version change or an empty
 * file, but not over a non-empty file of the current version. The second test starts an
 * application subclass that records the agreement before start.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.welleria.anatomymaster.common.utils.SharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The app as started after the user accepted the agreement on an earlier run. */
    public static class AgreedApplication extends MainApplication {
        @Override
        public void onCreate() {
            // Committed before super.onCreate so the start logic already sees the agreement set.
            getSharedPreferences("anatomy_master", MODE_PRIVATE).edit().putBoolean("agreement", true).commit();
            super.onCreate();
        }
    }

    private static byte[] asset(Application app) throws Exception {
        try (InputStream in = app.getAssets().open("vesali-ydjp.db")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void copiesDatabaseOnNewVersionMissingOrEmptyFileOnly() throws Exception {
        // The token is static and shared, so it is reset here and the later check only sees what
        // the onCreate calls below set.
        MainApplication.pushDeviceToken = "";
        Application app = RuntimeEnvironment.getApplication();
        File db = new File(app.getExternalFilesDir(""), "db/vesali-ydjp.db");
        assertArrayEquals(asset(app), Files.readAllBytes(db.toPath()));
        assertEquals(BuildConfig.VERSION_CODE, SharedPreferenceData.getLastVersion());

        // A one-byte file with the stored version equal to the build's version is left as is.
        Files.write(db.toPath(), new byte[]{1});
        app.onCreate();
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(db.toPath()));

        // One below the build's version makes the next start count as an upgrade and copy again.
        SharedPreferenceData.setLastVersion(BuildConfig.VERSION_CODE - 1);
        app.onCreate();
        assertArrayEquals(asset(app), Files.readAllBytes(db.toPath()));

        Files.write(db.toPath(), new byte[0]);
        app.onCreate();
        assertArrayEquals(asset(app), Files.readAllBytes(db.toPath()));
        // Without the agreement push is never started.
        Thread.sleep(200);
        assertEquals("", MainApplication.pushDeviceToken);
    }

    @Test
    @Config(application = AgreedApplication.class)
    public void startsPushAfterAgreementAndKeepsTheToken() throws Exception {
        // Polls up to 1000 times at 10 ms, about ten seconds, because the token is filled in
        // asynchronously.
        for (int i = 0; i < 1000 && MainApplication.pushDeviceToken.isEmpty(); i++) Thread.sleep(10);
        assertFalse(MainApplication.pushDeviceToken.isEmpty());
    }
}
