// Stand-in for ML Kit pose detection (stubs/): reports, on a background thread, a pose of the
// landmarks that PoseDetection.modelSees holds (none: no person).
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;

public class PoseDetector {
    public Task<Pose> process(InputImage image) {
        return Tasks.call(PoseDetection.EXECUTOR, () -> {
            if (image == null) throw new IllegalArgumentException("no image");
            return new Pose(new ArrayList<>(PoseDetection.modelSees));
        });
    }
}
