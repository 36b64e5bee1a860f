/*
 * Camera frame-processor plugin, registered under the name "poseCalc", that runs ML Kit pose
 * detection on each live camera frame and returns the landmarks as a map. callback wraps the
 * frame's media image together with its rotation and starts detection on a stream-mode detector
 * built once in the constructor. It then blocks until the Pose is ready, and PoseResult converts
 * the Pose into the returned map. A completion listener closes the frame whether detection
 * succeeds or fails. save converts a YUV frame to JPEG and writes it to the app's external files
 * directory.
 */
package com.welleria.anatomymaster.common.pose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseDetection;
import com.google.mlkit.vision.pose.PoseDetector;
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

public class PoseFrameProcessorPlugin  extends FrameProcessorPlugin {

    /**
     * One detector serves all frames. STREAM_MODE lets ML Kit use earlier frames when it detects
     * the pose in the current one.
     */
    private PoseDetector poseDetector;
    private ReactApplicationContext reactContext;
    Executors classificationExecutor;



    /**
     * Returns the PoseResult map, or null when no landmarks are found, detection fails, or the
     * wait is interrupted. The extra JavaScript arguments in objects are not read.
     */
    @Nullable
    @Override
    public Object callback(@NonNull ImageProxy imageProxy, @NonNull Object[] objects) {


        Log.e("ImageProxy--",imageProxy.toString());
        // The rotation degrees tell ML Kit how far to turn the frame to make it upright before
        // detection.
        InputImage inputImage = InputImage.fromMediaImage(imageProxy.getImage (), imageProxy.getImageInfo ().getRotationDegrees ());


        Task<Pose> result = poseDetector.process(inputImage);

        // Release the frame once detection has finished
        result.addOnCompleteListener(new OnCompleteListener<Pose>() {
            @Override
            public void onComplete(@NonNull Task<Pose> task) {
                // ML Kit reads the media image asynchronously, so the proxy can be closed only
                // after the task completes. Closing it sooner would hand the buffer back to the
                // camera while it is still in use.
                imageProxy.close();
            }
        });
        try {
            // Blocks the frame-processor thread for the whole detection, so each frame holds up
            // the pipeline until its pose is ready.
            Pose pose = Tasks.await(result);
            return new PoseResult().getRes(pose);
        } catch (ExecutionException e) {
            e.printStackTrace ();
        } catch (InterruptedException e) {
            e.printStackTrace ();
        }
        return null;
    }

    //    poseCalc
    PoseFrameProcessorPlugin(ReactApplicationContext reactContext) {
        // Frame processors on the JavaScript side call this plugin by the name passed to the base
        // class.
        super("poseCalc");
        this.reactContext = reactContext;


        AccuratePoseDetectorOptions.Builder builder = new AccuratePoseDetectorOptions.Builder();
        builder.setDetectorMode(AccuratePoseDetectorOptions.STREAM_MODE);
        builder.setPreferredHardwareConfigs (2);
        poseDetector = PoseDetection.getClient(builder.build());
    }



    /**
     * Packs the three planes into one NV21 byte array. Plane 0 (Y) goes at offset 0, plane 2 goes
     * at buffer0_size, and plane 1 goes at buffer0_size + buffer2_size, so the chroma data starts
     * with plane 2.
     */
    private void save(ImageProxy imageProxy) {
        ImageProxy.PlaneProxy[] planeProxy = imageProxy.getPlanes();

        try {
            ByteBuffer buffer0 = planeProxy[0].getBuffer();
            ByteBuffer buffer1 = planeProxy[1].getBuffer();
            ByteBuffer buffer2 = planeProxy[2].getBuffer();
            int buffer0_size = buffer0.remaining();
            int buffer1_size = buffer1.remaining();
            int buffer2_size = buffer2.remaining();
            byte[] buffer = new byte[buffer0_size + buffer1_size + buffer2_size];
            buffer0.get(buffer, 0, buffer0_size);
            buffer2.get(buffer, buffer0_size, buffer2_size);
            buffer1.get(buffer, buffer0_size + buffer2_size, buffer1_size);
            // No rotation is applied here, so the saved picture keeps the sensor's orientation.
            YuvImage yuvImage = new YuvImage(buffer, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);
            @SuppressWarnings("SuspiciousNameCombination") Rect rect = new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The frame is first compressed to JPEG at quality 75, then decoded into a Bitmap and
            // compressed again at quality 90 when it is written.
            yuvImage.compressToJpeg(rect, 75, baos);
            byte[] clonedBytes = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(clonedBytes, 0, clonedBytes.length);

            // Every call writes to the same path under the db folder and overwrites the previous
            // file. FileOutputStream does not create missing folders, so without db the open fails
            // and the catch below handles it.
            File file = new File(reactContext.getExternalFilesDir("").getAbsolutePath()+ File.separator+"db", "test.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            System.out.println("Correctly saved");

        } catch (Exception ex) {
            // Every failure is only printed; the method neither returns nor throws anything.
            ex.printStackTrace();
        }
    }
}
