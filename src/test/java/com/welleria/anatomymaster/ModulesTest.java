/*
 * Drives ImageCropModule, DownloadApk and PdfExportModule on the module thread and checks the
 * files and intents they produce. Images are PNGs written to the cache directory at chosen sizes,
 * so results can be checked by decoded width and height or by PDF page size. The DownloadApk test
 * waits for a logged line to reach log/logcat.log, then destroys the activity. The log send and
 * the market or web link are therefore made with no activity in front.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.welleria.anatomymaster.common.download.DownloadApk;
import com.welleria.anatomymaster.common.img.ImageCropModule;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Image crop, log send and market link, PDF export. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String image(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void cropsLandscapeImagesInPlaceOnlyAndSkipsMissingOnes() throws Exception {
        AppHarness.launch(AppHarness.launcherIntent());
        ImageCropModule crop = AppHarness.module("ImageCropModule");
        String wide = image("wide.png", 200, 100);
        String tall = image("tall.png", 60, 120);
        AppHarness.onModuleThread(() -> {
            // A missing path must be skipped without throwing, or the two crops after it in this
            // block would not run.
            crop.crop("/no/such.png");
            crop.crop(wide);
            crop.crop(tall);
        });
        // The 200x100 image is rewritten in the same file as 50x100, while the 60x120 portrait
        // image keeps its width of 60.
        assertEquals(50, BitmapFactory.decodeFile(wide).getWidth());
        assertEquals(100, BitmapFactory.decodeFile(wide).getHeight());
        assertEquals(60, BitmapFactory.decodeFile(tall).getWidth());
    }

    @Test
    public void sendsCapturedLogAndOpensMarketElseWebPageWithNoActivityInFront() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        Log.i("ModulesTest", "captured line");
        File captured = new File(app.getExternalFilesDir(""), "log/logcat.log");
        // Polls up to 1000 times at 10 ms until the capture file exists and holds the line logged
        // above.
        for (int i = 0; i < 1000 && !(captured.exists() && new String(Files.readAllBytes(captured.toPath())).contains("captured line")); i++) {
            Thread.sleep(10);
        }
        DownloadApk downloadApk = AppHarness.module("DownloadApk");
        // Torn down first so the module must send without a current activity.
        controller.pause().stop().destroy();
        // True as the first callback argument means success, and the record then carries the mbId
        // passed in and the captured log text.
        assertEquals(true, AppHarness.callback(cb -> downloadApk.sendLogMessage("m1", "t1", cb))[0]);
        String record = new String(Files.readAllBytes(new File(app.getFilesDir(), "log_data.dat").toPath()));
        assertTrue(record, record.contains("\"mbId\":\"m1\"") && record.contains("captured line"));

        // Activity checks are off by default here, so the market intent is recorded as started
        // even though nothing handles it.
        AppHarness.onModuleThread(() -> downloadApk.downloading("", ""));
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With resolution checked the market intent has no handler, so the module falls back to
        // the http page that the browser registered above can open.
        shadowOf(app).checkActivities(true);
        AppHarness.onModuleThread(() -> downloadApk.downloading("", ""));
        assertEquals("http", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    /** PdfExportModule is package-private: JS reaches its method by name, as here. */
    private static Object[] createPdf(List<Object> images, String name) throws Exception {
        Object module = AppHarness.module("PdfExportModule");
        // getMethod finds only public methods, and setAccessible is still needed because the
        // declaring class is not public.
        Method createPdf = module.getClass().getMethod("createPdf", ReadableArray.class, String.class, Callback.class);
        createPdf.setAccessible(true);
        return AppHarness.callback(cb -> {
            try {
                createPdf.invoke(module, JavaOnlyArray.from(images), name, cb);
            } catch (ReflectiveOperationException e) {
                // Wrapped as unchecked because the Consumer handed to callback cannot throw
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void exportsOnePagePerImageAndReportsAnEmptyPathOnFailure() throws Exception {
        AppHarness.launch(AppHarness.launcherIntent());
        File file = new File((String) createPdf(Arrays.asList("file://" + image("a.png", 300, 200), image("b.png", 100, 400)), "atlas.pdf")[0]);
        assertEquals(new File(app.getExternalFilesDir(""), "pdf/atlas.pdf"), file);
        try (PDDocument document = Loader.loadPDF(file)) {
            assertEquals(2, document.getNumberOfPages());
            // Page two is 400 high, the height of the 100x400 image, so each page takes its
            // image's size.
            assertEquals(400, document.getPage(1).getMediaBox().getHeight(), 0.01);
        }
        // A missing image, or a name under a folder that does not exist, yields an empty path
        // instead of an exception.
        assertEquals("", createPdf(Arrays.asList("/no/such.png"), "none.pdf")[0]);
        assertEquals("", createPdf(Arrays.asList(image("c.png", 10, 10)), "no/such/folder.pdf")[0]);
    }
}
