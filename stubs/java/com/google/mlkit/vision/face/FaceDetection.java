// Stand-in for ML Kit face detection (stubs/): no model runs here, so modelSees holds what the
// start's script or a test says the model sees in the next images; empty by default.
package com.google.mlkit.vision.face;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FaceDetection {
    public static final List<Face> modelSees = new CopyOnWriteArrayList<>();
    static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
