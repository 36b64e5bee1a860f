// Stand-in for ML Kit pose detection (stubs/): the accurate detector's options.
package com.google.mlkit.vision.pose.accurate;

/**
 * Its setters ignore their values, unlike ML Kit's.
 */
public class AccuratePoseDetectorOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    public static class Builder {
        public Builder setDetectorMode(int mode) {
            return this;
        }

        public Builder setPreferredHardwareConfigs(int configs) {
            return this;
        }

        public AccuratePoseDetectorOptions build() {
            return new AccuratePoseDetectorOptions();
        }
    }
}
