/*
 * React Native module that runs ML Kit face detection and pose detection on one image file and
 * returns both results to JavaScript through a single callback. The constructor builds a
 * single-image pose detector and a face detector and keeps them in fields, so every call reuses
 * them. detectImage loads the file once and passes the same InputImage to faceTask and then to
 * poseTask. Each task blocks on its ML Kit task with Tasks.await. PoseResult turns the Pose into a
 * landmark map. The callback receives the face map first and the pose map second, and either one
 * may be null.
 */
package com.welleria.anatomymaster.common.pose;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseDetection;
import com.google.mlkit.vision.pose.PoseDetector;
import com.google.mlkit.vision.pose.PoseLandmark;
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DetectModule extends ReactContextBaseJavaModule {
    /**
     * Kept so that file URIs can be resolved into InputImages later.
     */
    private ReactApplicationContext reactApplicationContext;
    private PoseDetector poseDetector;
    private FaceDetector faceDetector;
    public DetectModule(ReactApplicationContext context) {
        super(context);
        reactApplicationContext = context;
        // SINGLE_IMAGE_MODE handles each image on its own, with no tracking between calls, which
        // suits still images loaded from files.
        AccuratePoseDetectorOptions options = new AccuratePoseDetectorOptions.Builder()
                .setDetectorMode(AccuratePoseDetectorOptions.SINGLE_IMAGE_MODE).build();

        poseDetector = PoseDetection.getClient(options);
        // CLASSIFICATION_MODE_ALL is what fills in the eye-open and smiling probabilities that
        // faceTask reads. setMinFaceSize(0.01f) sets the smallest face to detect, relative to the
        // image size, so very small faces are still reported.
        FaceDetectorOptions realTimeOpts = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.01f)
                .build();
        // Contour options are built but not used by the detector
        FaceDetectorOptions highAccuracyOpts =
                new FaceDetectorOptions.Builder()
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                        .build();

        faceDetector = FaceDetection.getClient(realTimeOpts);
    }

    /**
     * imgPath must be a plain filesystem path because it is wrapped with Uri.fromFile. A string
     * that is already a URI would be treated as a literal file name.
     */
    @ReactMethod
    public void detectImage(String imgPath,Callback callback){
        try {

            // fromFilePath throws IOException when the file cannot be read, and the catch below
            // then reports null for both results.
            InputImage image = InputImage.fromFilePath (reactApplicationContext, Uri.fromFile(new File(imgPath)));
            // Face detection finishes before pose detection starts, and both finish before the
            // callback runs.
            WritableMap r = faceTask(image);
            WritableMap res = new PoseResult().getRes(poseTask (image));
            callback.invoke(r,res);
        } catch (IOException e) {
            // A React Native Callback may be invoked only once, and this path and the success path
            // each invoke it exactly once.
            callback.invoke(null,null);
            e.printStackTrace();
        }
    }

    /**
     * Blocks until pose detection finishes and returns the Pose. Tasks.await wraps a detector
     * failure in ExecutionException, so a failure or an interruption falls through to return null.
     * The listeners run alongside and do not change the returned value.
     */
    private Pose poseTask(InputImage img){

        try {
            return Tasks.await(poseDetector.process(img)
                    .addOnSuccessListener(
                            new OnSuccessListener<Pose>() {
                                @Override
                                public void onSuccess(Pose pose) {
                                    List<PoseLandmark> allPoseLandmarks = pose.getAllPoseLandmarks();
                                    PoseLandmark leftShoulder = pose.getPoseLandmark(PoseLandmark.LEFT_SHOULDER);


                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Task failed with an exception
                                }
                            }));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null in three cases: a null image, zero detected faces, or any exception. Otherwise
     * it returns one map of head angles and probabilities.
     */
    private WritableMap faceTask(InputImage img){
        if (null == img) {
            return null;
        }
        Task<List<Face>> result =
                faceDetector.process(img);

        WritableMap res = new WritableNativeMap();

        try {
            List<Face> faces = Tasks.await(result);
            // Null rather than an empty map, so JavaScript sees null when no face is found.
            if (faces.size () == 0){
                return null;
            }
            // Every face writes the same keys into one shared map, so only the last face's values
            // remain. For example, two faces with roll 5 and then -3 leave rollAngle at -3.
            for (Face face : faces) {
                float rotZ = face.getHeadEulerAngleZ();  // Head is tilted sideways rotZ degrees (roll)
                float rotX = face.getHeadEulerAngleX();  // Head is tilted up/down rotX degrees (pitch)
                float rotY = face.getHeadEulerAngleY();  // Head is turned left/right rotY degrees (yaw)

                // ML Kit gives these angles in degrees; the floats are widened to double for the
                // map.
                res.putDouble("rollAngle",rotZ); //  左右倾头角度
                res.putDouble("pitchAngle",rotX);  // 上下抬头/低头角度
                res.putDouble("yawAngle",rotY);  // 左右转头角度
                // Classification is enabled, so these probabilities are expected to be set
                float leftEyeOpenProb = face.getLeftEyeOpenProbability();
                res.putDouble("leftEyeOpenProbability",leftEyeOpenProb);
                float rightEyeOpenProb = face.getRightEyeOpenProbability();
                res.putDouble("rightEyeOpenProbability",rightEyeOpenProb);
                float smilingProb = face.getSmilingProbability();
                res.putDouble("smilingProbability",smilingProb);
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }
    @NonNull
    @Override
    public String getName() {
        return "DetectModule";
    }
}
