package com.welleria.anatomymaster.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * Cuts the w x h area at (x, y) out of the image at src and writes it to dst, as PNG when
     * dst ends in .png and as JPEG otherwise.
     */
    public static void cropImg(String src, String dst, int x, int y, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        Bitmap.CompressFormat format = dst.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(dst)) {
            cropped.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "crop " + src + " failed", e);
        }
    }

    /**
     * Degrees an image from this camera must turn to stand upright for the activity's current
     * display rotation.
     */
    public static int getRotationCompensation(String cameraId, Activity activity, boolean isFrontFacing)
            throws CameraAccessException {
        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int rotationCompensation = ORIENTATIONS.get(deviceRotation);
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        int sensorOrientation = cameraManager.getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (isFrontFacing) {
            rotationCompensation = (sensorOrientation + rotationCompensation) % 360;
        } else {
            rotationCompensation = (sensorOrientation - rotationCompensation + 360) % 360;
        }
        Log.i("ImageUtils", "rotationCompensation: " + rotationCompensation);
        return rotationCompensation;
    }
}
