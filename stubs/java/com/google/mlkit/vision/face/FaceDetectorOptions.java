// Stand-in for ML Kit face detection (stubs/): the detector's options.
package com.google.mlkit.vision.face;

/**
 * Each setter ignores its value, so unlike ML Kit's these options change nothing that is detected.
 */
public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int CONTOUR_MODE_ALL = 2;

    public static class Builder {
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setMinFaceSize(float size) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
