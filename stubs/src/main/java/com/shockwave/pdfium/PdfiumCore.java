/*
 * Stand-in for the PDF renderer of pdfium-android (com.shockwave.pdfium), whose native library is built for Android
 * devices only and cannot load here: it reads the page count, the page size and the title from the PDF file itself
 * and renders every page as a blank white sheet. Only the members the PDF view library calls are here; the
 * library's own PdfDocument, Meta, Link, Bookmark and Size classes are used as they are.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private static final Pattern TITLE = Pattern.compile("/Title\\s*\\(([^)]*)\\)");

    /** What was read from each open document: page count, page size in points (all pages alike) and title. */
    private static final class Read {
        int pageCount;
        double widthPoints = 612;
        double heightPoints = 792;
        String title;
    }

    private final int dpi;
    private final Map<PdfDocument, Read> documents = new WeakHashMap<>();

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        byte[] data;
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            data = in.readAllBytes();
        }
        PdfDocument document = newDocument(data, password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF file");
        }
        Read read = new Read();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            read.pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            read.widthPoints = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
            read.heightPoints = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
        }
        Matcher title = TITLE.matcher(text);
        read.title = title.find() ? title.group(1) : null;
        if (read.pageCount == 0) {
            throw new IOException("PDF file without pages");
        }
        PdfDocument document = new PdfDocument();
        documents.put(document, read);
        return document;
    }

    public int getPageCount(PdfDocument document) {
        return documents.get(document).pageCount;
    }

    public long openPage(PdfDocument document, int pageIndex) {
        document.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument document, int index) {
        Read read = documents.get(document);
        return new Size((int) Math.round(read.widthPoints * dpi / 72), (int) Math.round(read.heightPoints * dpi / 72));
    }

    /** Draws the page (a blank sheet) into the bitmap, at the given place and size. */
    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    public void closeDocument(PdfDocument document) {
        documents.remove(document);
        document.mNativePagesPtr.clear();
        if (document.parcelFileDescriptor != null) {
            try {
                document.parcelFileDescriptor.close();
            } catch (IOException ignored) {
                // closing a descriptor that is gone already
            }
            document.parcelFileDescriptor = null;
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument document) {
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = documents.get(document).title;
        return meta;
    }

    /** A blank sheet has no bookmarks. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument document) {
        return new ArrayList<>();
    }

    /** A blank sheet has no links. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument document, int pageIndex) {
        return new ArrayList<>();
    }

    /** Maps a rectangle in page points (origin bottom left) to the device area the page is drawn in. */
    public RectF mapRectToDevice(PdfDocument document, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        Read read = documents.get(document);
        double scaleX = sizeX / read.widthPoints;
        double scaleY = sizeY / read.heightPoints;
        return new RectF((float) (startX + coords.left * scaleX), (float) (startY + (read.heightPoints - coords.top) * scaleY),
                (float) (startX + coords.right * scaleX), (float) (startY + (read.heightPoints - coords.bottom) * scaleY));
    }
}
