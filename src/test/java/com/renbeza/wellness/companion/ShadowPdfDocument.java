/*
 * Records each page as a white bitmap drawn through a scaled canvas between startPage and
 * finishPage, then serialises all finished pages in writeTo. startPage and finishPage must
 * alternate: a second startPage before finishing, or finishing another page, throws, and after
 * close every call but getPages throws. writeTo builds the objects in memory, numbers them from 1,
 * notes each one's byte offset and ends with a cross-reference table and a trailer naming the
 * catalog.
 */
package com.renbeza.wellness.companion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the native part of android.graphics.pdf.PdfDocument (Android's Skia PDF back end),
 * which Robolectric lacks. Each page is drawn on a bitmap twice the page's size in points (the
 * drawing is real in NATIVE graphics mode), and writeTo writes a PDF 1.4 file whose every page shows
 * that picture; the texts drawn are kept in TEXTS. Registered in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Pixels per point: a 100 x 200 point page is drawn on a 200 x 400 bitmap, while its MediaBox
     * stays 100 x 200.
     */
    private static final int SCALE = 2;
    /** Every text drawn on a page so far, in order (a test clears it before it writes a report). */
    public static final List<String> TEXTS = Collections.synchronizedList(new ArrayList<>());
    /**
     * The PdfDocument being shadowed; used only to reach its close guard.
     */
    @RealObject
    private PdfDocument real;
    /**
     * Finished pages' info and pictures at matching indexes; writeTo pairs them by position.
     */
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<Bitmap> pictures = new ArrayList<>();
    /**
     * The page returned by startPage and not yet finished, or null; startPage and writeTo refuse
     * to run while it is set.
     */
    private PdfDocument.Page current;
    private Bitmap currentPicture;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        check();
        if (current != null) throw new IllegalStateException("current page not finished!");
        // The white fill gives unpainted areas a paper background; left transparent they would
        // come out black, since the RGB export drops alpha.
        currentPicture = Bitmap.createBitmap(info.getPageWidth() * SCALE, info.getPageHeight() * SCALE, Bitmap.Config.ARGB_8888);
        currentPicture.eraseColor(Color.WHITE);
        // Only the drawText(String, float, float, Paint) overload adds to TEXTS; other drawing
        // still reaches the bitmap.
        Canvas canvas = new Canvas(currentPicture) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                TEXTS.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        // Callers draw in points while each point covers SCALE x SCALE pixels.
        canvas.scale(SCALE, SCALE);
        // Page has no public constructor, so it is built by reflection with the scaled canvas and
        // the caller's info.
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        check();
        // An identity check: only the page returned by the latest startPage is accepted.
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        infos.add(page.getInfo());
        pictures.add(currentPicture);
        current = null;
        currentPicture = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // A copy, so callers cannot change the recorded list.
        return new ArrayList<>(infos);
    }

    @Implementation
    protected void close() {
        // Marks the document closed so check() throws from now on, and closes the real object's
        // CloseGuard, read by reflection, so it is not reported as leaked.
        closed = true;
        current = null;
        ((dalvik.system.CloseGuard) ReflectionHelpers.getField(real, "mCloseGuard")).close();
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        check();
        if (current != null) throw new IllegalStateException("current page not finished!");
        int n = infos.size();
        // Objects: 1 catalog, 2 page tree, then per page: page, contents, image.
        List<byte[]> objects = new ArrayList<>();
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        StringBuilder kids = new StringBuilder();
        // Page i is object 3+3i, its contents 4+3i and its image 5+3i; with two pages the kids are
        // 3 and 6 and there are eight objects.
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>"));
        for (int i = 0; i < n; i++) {
            PdfDocument.PageInfo info = infos.get(i);
            Bitmap picture = pictures.get(i);
            int w = info.getPageWidth(), h = info.getPageHeight();
            int page = 3 + 3 * i;
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /P "
                    + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>"));
            // The cm operator stretches the unit square to w x h points and Do paints image P into
            // it, so the double-size bitmap fills the page.
            objects.add(stream("", ascii("q " + w + " 0 0 " + h + " 0 0 cm /P Do Q")));
            // Width and Height are the bitmap's pixel size, twice the page's points; the data is
            // deflated RGB with no alpha.
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + picture.getWidth() + " /Height " + picture.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(picture)));
        }
        // Writing into a byte array first lets each object's offset be read from its size.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(ascii("%PDF-1.4\n"));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.size();
            // Object numbers start at 1, so list index i is object i+1, matching the references
            // built above.
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
        }
        int xref = pdf.size();
        // Entry 0 is the free-list head PDF requires and Size counts it, so two pages give Size 9.
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        // Each entry is a 10-digit offset, a 5-digit generation and n, ending in space and newline
        // to make 20 bytes.
        for (long offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(ascii(table.toString()));
        out.write(pdf.toByteArray());
    }

    private void check() {
        if (closed) throw new IllegalStateException("document is closed!");
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Length is the byte count of data as given, which for an image is its deflated size.
        out.write(ascii("<< " + dictionary + "/Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    /** The picture's rows, top first, as deflated 8-bit RGB. */
    private static byte[] rgb(Bitmap picture) throws IOException {
        // One row buffer is reused; from each pixel, bits 16-23, 8-15 and 0-7 become red, green
        // and blue and alpha is dropped, and closing the deflater finishes the compressed data
        // before it is returned.
        int w = picture.getWidth(), h = picture.getHeight();
        int[] row = new int[w];
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(data)) {
            byte[] bytes = new byte[w * 3];
            for (int y = 0; y < h; y++) {
                picture.getPixels(row, 0, w, 0, y, w, 1);
                for (int x = 0; x < w; x++) {
                    bytes[3 * x] = (byte) (row[x] >> 16);
                    bytes[3 * x + 1] = (byte) (row[x] >> 8);
                    bytes[3 * x + 2] = (byte) row[x];
                }
                deflate.write(bytes);
            }
        }
        return data.toByteArray();
    }
}
