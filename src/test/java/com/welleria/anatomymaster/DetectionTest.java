/*
 * Exercises face and pose detection through DetectModule, PoseModule and the poseCalc frame
 * processor plugin. Before each test it starts the ML Kit init provider once per run, launches
 * MainActivity and writes a blank 64x48 PNG to the cache directory. It also empties what
 * FaceDetection and PoseDetection report, so detection finds nothing until seePerson adds one face
 * and a left-shoulder landmark. Work that crosses threads is awaited by idling the main looper in
 * a loop.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.facebook.react.bridge.ReadableMap;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.vision.common.PointF3D;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.pose.PoseDetection;
import com.google.mlkit.vision.pose.PoseLandmark;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;
import com.welleria.anatomymaster.common.pose.DetectModule;
import com.welleria.anatomymaster.common.pose.PoseModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.CameraFrame;

/** Face and pose detection on files and camera frames. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    /**
     * Static so the provider is created only on the first setUp in the JVM, like the single start
     * on a device.
     */
    private static boolean mlKitStarted;
    private String image;

    @Before
    public void setUp() throws Exception {
        // Android starts ML Kit's content provider once, before the app.
        if (!mlKitStarted) Robolectric.buildContentProvider(MlKitInitProvider.class).create();
        mlKitStarted = true;
        AppHarness.launch(AppHarness.launcherIntent());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getPath();
        // Cleared after launch so results added by an earlier test do not carry into this one.
        FaceDetection.modelSees.clear();
        PoseDetection.modelSees.clear();
    }

    private static void seePerson() {
        // The checks below expect rollAngle 5.0 and smilingProbability 0.7 from this face, and x
        // 12.0 and z -3.0 for leftShoulder from this point.
        FaceDetection.modelSees.add(new Face(10, 20, 5, 0.9f, 0.8f, 0.7f));
        PoseDetection.modelSees.add(new PoseLandmark(PoseLandmark.LEFT_SHOULDER, PointF3D.from(12, 8, -3)));
    }

    @Test
    public void detectImageGivesFaceAndPoseMapsOrNulls() throws Exception {
        DetectModule detect = AppHarness.module("DetectModule");
        // With nothing seen both results are null, and a missing file gives the same null pair
        // rather than an error.
        assertArrayEquals(new Object[]{null, null}, AppHarness.callback(cb -> detect.detectImage(image, cb)));
        assertArrayEquals(new Object[]{null, null}, AppHarness.callback(cb -> detect.detectImage("/no/such.png", cb)));
        seePerson();
        Object[] result = AppHarness.callback(cb -> detect.detectImage(image, cb));
        Map<String, Object> face = ((ReadableMap) result[0]).toHashMap();
        assertEquals(5.0, face.get("rollAngle"));
        assertEquals(0.7, (Double) face.get("smilingProbability"), 0.001);
        Map<String, Object> pose = ((ReadableMap) result[1]).toHashMap();
        // The map holds 33 entries even though only the left shoulder was added.
        assertEquals(33, pose.size());
        assertEquals(-3.0, ((Map<?, ?>) pose.get("leftShoulder")).get("z"));
    }

    @Test
    public void poseModuleTestLogsRotationAndShoulder() throws Exception {
        // A camera with sensor orientation 90 is registered under id "1", and the logged
        // rotationCompensation reflects that value.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("1", camera);
        seePerson();
        PoseModule pose = AppHarness.module("PoseModule");
        AppHarness.onModuleThread(() -> pose.test("file://" + image));
        // Polls up to 500 times at 10 ms, idling the main looper each time, until something is
        // logged under the aaaaaaaaa tag.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("aaaaaaaaa").isEmpty(); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("rotationCompensation: 90", ShadowLog.getLogsForTag("ImageUtils").get(0).msg);
        // The shoulder is logged as a 2D point, so the z of -3 from seePerson does not appear.
        assertEquals("PointF(12.0, 8.0)", ShadowLog.getLogsForTag("aaaaaaaaa").get(0).msg);
    }

    @Test
    public void poseCalcFrameGivesLandmarksAndIsClosed() throws Exception {
        seePerson();
        CameraFrame frame = new CameraFrame(image);
        Object[] result = new Object[1];
        // The plugin runs on its own thread while this thread idles the main looper between short
        // joins, so work posted to the main looper can run during the call.
        Thread camera = new Thread(() -> result[0] = FrameProcessorPlugin.call("poseCalc", frame.toImageProxy()));
        camera.start();
        while (camera.isAlive()) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            camera.join(10);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(12.0, ((Map<?, ?>) ((ReadableMap) result[0]).toHashMap().get("leftShoulder")).get("x"));
        // The plugin must close the frame it was given once it has produced the landmarks.
        assertTrue(frame.closed);
    }
}
