// Stand-in for ML Kit pose detection (stubs/): no model runs here, so modelSees holds the
// landmarks that the start's script or a test says the model sees in the next images; empty by
// default.
package com.google.mlkit.vision.pose;

import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PoseDetection {
    public static final List<PoseLandmark> modelSees = new CopyOnWriteArrayList<>();
    static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static PoseDetector getClient(AccuratePoseDetectorOptions options) {
        return new PoseDetector();
    }
}
