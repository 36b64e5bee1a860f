/*
 * Converts an ML Kit Pose into a React Native map, and both DetectModule and
 * PoseFrameProcessorPlugin return that map to JavaScript. getRes writes 33 entries, one for each
 * of ML Kit's pose landmarks. Each entry holds a nested map of 3D coordinates built by getPoint.
 * Body landmarks come first and face landmarks follow, and each key is a camelCase name for its
 * landmark.
 */
package com.welleria.anatomymaster.common.pose;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.mlkit.vision.common.PointF3D;
import com.google.mlkit.vision.pose.Pose;
import com.google.mlkit.vision.pose.PoseLandmark;

public class PoseResult {

    /**
     * Returns null for a null pose or an empty landmark list, as ML Kit gives when no person is
     * found. Callers then get null instead of a map full of null entries.
     */
    public WritableMap getRes(Pose pose){
        if (null == pose || pose.getAllPoseLandmarks ().size () == 0){
            return null;
        }
        WritableMap result = new WritableNativeMap();
        result.putMap("leftShoulder",getPoint(pose, PoseLandmark.LEFT_SHOULDER));
        result.putMap("rightShoulder",getPoint(pose, PoseLandmark.RIGHT_SHOULDER));
        result.putMap("leftElbow",getPoint(pose, PoseLandmark.LEFT_ELBOW));
        result.putMap("rightElbow",getPoint(pose, PoseLandmark.RIGHT_ELBOW));
        result.putMap("leftWrist",getPoint(pose, PoseLandmark.LEFT_WRIST));
        result.putMap("rightWrist",getPoint(pose, PoseLandmark.RIGHT_WRIST));
        result.putMap("leftHip",getPoint(pose, PoseLandmark.LEFT_HIP));
        result.putMap("rightHip",getPoint(pose, PoseLandmark.RIGHT_HIP));
        result.putMap("leftKnee",getPoint(pose, PoseLandmark.LEFT_KNEE));
        result.putMap("rightKnee",getPoint(pose, PoseLandmark.RIGHT_KNEE));
        result.putMap("leftAnkle",getPoint(pose, PoseLandmark.LEFT_ANKLE));
        result.putMap("rightAnkle",getPoint(pose, PoseLandmark.RIGHT_ANKLE));
        result.putMap("leftPinky",getPoint(pose, PoseLandmark.LEFT_PINKY));
        result.putMap("rightPinky",getPoint(pose, PoseLandmark.RIGHT_PINKY));
        result.putMap("leftIndex",getPoint(pose, PoseLandmark.LEFT_INDEX));
        result.putMap("rightIndex",getPoint(pose, PoseLandmark.RIGHT_INDEX));
        result.putMap("leftThumb",getPoint(pose, PoseLandmark.LEFT_THUMB));
        result.putMap("rightThumb",getPoint(pose, PoseLandmark.RIGHT_THUMB));
        result.putMap("leftHeel",getPoint(pose, PoseLandmark.LEFT_HEEL));
        result.putMap("rightHeel",getPoint(pose, PoseLandmark.RIGHT_HEEL));
        // The FOOT_INDEX landmarks are stored under the key names leftToe and rightToe.
        result.putMap("leftToe",getPoint(pose, PoseLandmark.LEFT_FOOT_INDEX));
        result.putMap("rightToe",getPoint(pose, PoseLandmark.RIGHT_FOOT_INDEX));

        result.putMap("nose",getPoint(pose, PoseLandmark.NOSE));
        result.putMap("leftEyeInner",getPoint(pose, PoseLandmark.LEFT_EYE_INNER));
        result.putMap("leftEye",getPoint(pose, PoseLandmark.LEFT_EYE));
        result.putMap("leftEyeOuter",getPoint(pose, PoseLandmark.LEFT_EYE_OUTER));
        result.putMap("rightEyeInner",getPoint(pose, PoseLandmark.RIGHT_EYE_INNER));
        result.putMap("rightEye",getPoint(pose, PoseLandmark.RIGHT_EYE));
        result.putMap("rightEyeOuter",getPoint(pose, PoseLandmark.RIGHT_EYE_OUTER));
        result.putMap("leftEar",getPoint(pose, PoseLandmark.LEFT_EAR));
        result.putMap("rightEar",getPoint(pose, PoseLandmark.RIGHT_EAR));
        result.putMap("leftMouth",getPoint(pose, PoseLandmark.LEFT_MOUTH));
        result.putMap("rightMouth",getPoint(pose, PoseLandmark.RIGHT_MOUTH));
        return result;
    }
    /**
     * Reads one landmark's 3D position into a map with keys x, y and z. If anything throws,
     * including a null landmark from getPoseLandmark, this returns null for that key instead of
     * failing the whole result.
     */
    private WritableMap getPoint(Pose pose,int p){
        try {
            WritableMap res = new WritableNativeMap();
            PointF3D position = pose.getPoseLandmark(p).getPosition3D();
            // The float coordinates are widened to double because WritableMap stores numbers as
            // doubles.
            res.putDouble("x",position.getX ());
            res.putDouble("y",position.getY ());
            res.putDouble("z",position.getZ ());
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
