// Stand-in for ML Kit face detection (stubs/): reports, on a background thread, the faces that
// FaceDetection.modelSees holds.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    public Task<List<Face>> process(InputImage image) {
        return Tasks.call(FaceDetection.EXECUTOR, () -> {
            if (image == null) throw new IllegalArgumentException("no image");
            return new ArrayList<>(FaceDetection.modelSees);
        });
    }
}
