/*
 * React Native module named "PoseModule" with one method, test, that logs the device's camera IDs
 * and calls ImageUtils.getRotationCompensation for the back lens constant. It then runs
 * single-image pose detection on an image URI. Detection is asynchronous: test returns at once,
 * and the success listener later logs the left shoulder's position. No result is sent back to
 * JavaScript; the output goes only to the log.
 */
package com.welleria.anatomymaster.common.pose;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseDetection;
import com.google.mlkit.vision.pose.PoseDetector;
import com.google.mlkit.vision.pose.PoseLandmark;
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;
import com.welleria.anatomymaster.common.utils.ImageUtils;

import java.io.IOException;
import java.util.List;

public class PoseModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactApplicationContext;
    private PoseDetector poseDetector;
    public  PoseModule(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext =  reactApplicationContext;
        AccuratePoseDetectorOptions options = new AccuratePoseDetectorOptions.Builder()
                .setDetectorMode(AccuratePoseDetectorOptions.SINGLE_IMAGE_MODE).build();

         poseDetector = PoseDetection.getClient(options);
    }
    @ReactMethod
    public  void test(String imgPath){
        CameraManager cameraManager = (CameraManager) this.reactApplicationContext.getSystemService (Context.CAMERA_SERVICE);
        try {
            // getCameraIdList is called again on each pass, and a CameraAccessException stops the
            // loop but not the method.
            for (int i = 0;i<cameraManager.getCameraIdList ().length;i++)
                Log.e("cameraIDISR",cameraManager.getCameraIdList ()[i]);
        } catch (CameraAccessException e) {
            e.printStackTrace ();
        }

        try {
            // The result of this call is not kept, and a CameraAccessException is only printed
            // before detection goes ahead.
            ImageUtils.getRotationCompensation(String.valueOf(CameraCharacteristics.LENS_FACING_BACK), this.reactApplicationContext.getCurrentActivity (), false);
        } catch (CameraAccessException e) {
            e.printStackTrace ();
        }
        try {

            // Unlike DetectModule, imgPath is parsed as a URI string such as a file or content
            // URI, not wrapped as a file path.
            InputImage image = InputImage.fromFilePath (this.reactApplicationContext, Uri.parse(imgPath));
            // process returns straight away, and the listeners run once the task completes, on the
            // main thread by default.
            poseDetector.process(image)
                    .addOnSuccessListener(
                            new OnSuccessListener<Pose>() {
                                @Override
                                public void onSuccess(Pose pose) {
                                    List<PoseLandmark> allPoseLandmarks = pose.getAllPoseLandmarks();

                                    PoseLandmark leftShoulder = pose.getPoseLandmark(PoseLandmark.LEFT_SHOULDER);

                                    // No landmark when no person was detected
                                    if (leftShoulder != null) {
                                        Log.e("aaaaaaaaa",leftShoulder.getPosition ().toString ());
                                    }

                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Task failed with an exception
                                    e.printStackTrace();
                                }
                            });
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "PoseModule";
    }
}
