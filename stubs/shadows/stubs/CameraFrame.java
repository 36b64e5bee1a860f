// Stand-in for a phone camera's frame (stubs/): an image file turned into a YUV_420_888 image
// (full-size Y plane, quarter-size U and V planes), handed on as camera-core's own ImageProxy.
package stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageProxy;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

public class CameraFrame extends Image {
    private final int width;
    private final int height;
    private final Plane[] planes;
    public volatile boolean closed;

    public CameraFrame(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) throw new IllegalArgumentException("cannot read " + imagePath);
        // An odd width or height loses its last column or row, as U and V hold one sample per 2x2
        // block: a 641x480 file gives 640x480.
        width = bitmap.getWidth() & ~1;
        height = bitmap.getHeight() & ~1;
        ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        ByteBuffer u = ByteBuffer.allocateDirect(width * height / 4);
        ByteBuffer v = ByteBuffer.allocateDirect(width * height / 4);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = bitmap.getPixel(col, row);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y.put((byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
                if (row % 2 == 0 && col % 2 == 0) {
                    u.put((byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
                    v.put((byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
                }
            }
        }
        planes = new Plane[]{plane(y, width), plane(u, width / 2), plane(v, width / 2)};
    }

    public ImageProxy toImageProxy() {
        try {
            Constructor<?> proxy = Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image.class);
            proxy.setAccessible(true);
            return (ImageProxy) proxy.newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Plane plane(ByteBuffer buffer, int rowStride) {
        buffer.rewind();
        return new Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        };
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        // Always 0, where a camera's frame carries its capture time.
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    @Override
    public void close() {
        // Only marks the frame closed; its buffers stay usable.
        closed = true;
    }
}
