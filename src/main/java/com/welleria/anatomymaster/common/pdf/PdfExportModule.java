/*
 * A React Native module named "PdfExportModule" that turns a list of image files into a PDF, with
 * one page per image, under the app's external files directory in a pdf folder. The constructor
 * makes sure that folder exists. createPdf decodes each image, sizes a page to it, and draws the
 * image through the scaling matrix from getMatrix. It then writes the document and reports the
 * file path, or an empty string on failure, through the callback.
 */
package com.welleria.anatomymaster.common.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PdfExportModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    PdfExportModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // The pdf folder is created once here so that createPdf can write straight into it.
        File pdfDir = new File(reactContext.getExternalFilesDir("").getAbsolutePath(), "pdf");
        if (!pdfDir.exists()) pdfDir.mkdirs();
    }

    @ReactMethod
    public void createPdf(ReadableArray imgPathArr, String pdfName, Callback callback) {
        // pdfName is used as given, so it should include the extension, and an existing file with
        // that name is overwritten.
        File file = new File(reactContext.getExternalFilesDir("").getAbsolutePath() + File.separator + "pdf", pdfName);
        String path = file.getAbsolutePath();
        PdfDocument pdfDocument = new PdfDocument();
        for (int i = 0; i<imgPathArr.size(); i++ ) {
            String imgPath = imgPathArr.getString(i);
            // Paths arrive as file URIs from JavaScript, and decodeFile needs a plain filesystem
            // path.
            imgPath = imgPath.replace("file://", "");
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            // An image that cannot be decoded ends the call early and reports an empty path.
            if (bitmap == null) {
                pdfDocument.close();
                callback.invoke("");
                return;
            }
            // Each page matches its bitmap's pixel size, and page numbers start at 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i + 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            RectF contentRectF = new RectF(page.getInfo().getContentRect());
            // fill=true picks the larger scale so the image covers the content area. When the
            // content rect spans the whole page, that scale is 1 and both offsets are 0.
            Matrix matrix = getMatrix(bitmap.getWidth(), bitmap.getHeight(), contentRectF, true);
            page.getCanvas().drawBitmap(bitmap, matrix, null);
            pdfDocument.finishPage(page);
        }
        // try-with-resources closes the stream, and any write error turns the reported path into
        // an empty string.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdfDocument.writeTo(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = "";
        } catch (IOException e) {
            e.printStackTrace();
            path = "";
        }

        callback.invoke(path);
        // The document is closed after the callback on both the success and the error path, which
        // releases its pages.
        pdfDocument.close();
    }

    static Matrix getMatrix (int imgWidth, int imgHeight, RectF contentRectF, boolean fill) {
        Matrix matrix = new Matrix();
        // Starts from the width ratio, then either covers or fits depending on fill. For a 200x100
        // image in a 100x100 rect, the ratios are 0.5 and 1.0, so fill gives 1.0 and fit gives
        // 0.5.
        float scale = contentRectF.width() / imgWidth;
        if (fill) {
            scale = Math.max(scale, contentRectF.height()/ imgHeight);
        } else {
            scale = Math.min(scale, contentRectF.height()/ imgHeight);
        }
        matrix.postScale(scale, scale);
        // Centres the scaled image. With fill in the example above, x=(100-200)/2=-50 and y=0, so
        // the overflow is cut evenly from both sides.
        matrix.postTranslate((contentRectF.width() - imgWidth * scale) / 2, (contentRectF.height() - imgHeight * scale) / 2);
        return matrix;
    }

    /**颜色模式注解 */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ColorMode {
    }

    /** 设置Bitmap颜色模式，1 为单色 */
    static Bitmap convertBitmapForColorMode(Bitmap original, @ColorMode int colorMode) {
        // Any mode other than 1 returns the same bitmap object, not a copy.
        if (colorMode != 1) {
            return original;
        }
        Bitmap grayscale = Bitmap.createBitmap(original.getWidth(), original
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayscale);
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Zero saturation maps each colour to its grey level, and alpha is kept in the new
        // ARGB_8888 bitmap.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        p.setColorFilter(f);
        c.drawBitmap(original, 0, 0, p);
        // Detaching the bitmap leaves the canvas holding no reference to the returned image.
        c.setBitmap(null);
        return grayscale;
    }


    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        return "PdfExportModule";
    }

}
