// Stand-in for the host's android.graphics.pdf.PdfDocument (stubs/): Robolectric has none of its
// own. It records what is drawn on each page's canvas and writes a real PDF with Apache PDFBox.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.Page> pages = new ArrayList<>();
    private boolean closed;

    /** A page's canvas: keeps each bitmap drawn on it with its matrix. */
    static class RecordingCanvas extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Matrix> matrices = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            bitmaps.add(bitmap);
            matrices.add(new Matrix(matrix));
        }
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) throws ReflectiveOperationException {
        if (closed) throw new IllegalStateException("document is closed!");
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        pages.add(page.newInstance(new RecordingCanvas(), pageInfo));
        return pages.get(pages.size() - 1);
    }

    /**
     * Does nothing; Android's rejects a page that is not the current one, and its startPage throws
     * while a page is unfinished.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    /**
     * Writes even after close, which Android refuses; only drawBitmap calls with a matrix reach
     * the file, using just the matrix's scale and translation, so rotation or skew is lost.
     */
    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (PdfDocument.Page page : pages) {
                int height = page.getInfo().getPageHeight();
                PDPage pdfPage = new PDPage(new PDRectangle(page.getInfo().getPageWidth(), height));
                pdf.addPage(pdfPage);
                RecordingCanvas canvas = (RecordingCanvas) page.getCanvas();
                try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
                    for (int i = 0; i < canvas.bitmaps.size(); i++) {
                        Bitmap bitmap = canvas.bitmaps.get(i);
                        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
                        for (int y = 0; y < bitmap.getHeight(); y++) {
                            for (int x = 0; x < bitmap.getWidth(); x++) image.setRGB(x, y, bitmap.getPixel(x, y));
                        }
                        float[] m = new float[9];
                        canvas.matrices.get(i).getValues(m);
                        float w = bitmap.getWidth() * m[Matrix.MSCALE_X];
                        float h = bitmap.getHeight() * m[Matrix.MSCALE_Y];
                        // Android's y runs down the page and PDF's up.
                        content.drawImage(LosslessFactory.createFromImage(pdf, image), m[Matrix.MTRANS_X], height - m[Matrix.MTRANS_Y] - h, w, h);
                    }
                }
            }
            pdf.save(out);
        }
    }

    @Implementation
    protected void close() {
        closed = true;
    }
}
