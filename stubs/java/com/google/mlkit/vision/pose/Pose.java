// Stand-in for ML Kit pose detection (stubs/): the landmarks found in one image.
package com.google.mlkit.vision.pose;

import java.util.List;

public class Pose {
    private final List<PoseLandmark> landmarks;

    public Pose(List<PoseLandmark> landmarks) {
        this.landmarks = landmarks;
    }

    public List<PoseLandmark> getAllPoseLandmarks() {
        return landmarks;
    }

    public PoseLandmark getPoseLandmark(int landmarkType) {
        for (PoseLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) return landmark;
        }
        return null;
    }
}
