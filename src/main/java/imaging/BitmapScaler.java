package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images (a file path or a file://, content:// or android.resource:// URI) no larger than
 * needed, scales bitmaps to fit a bound keeping their aspect ratio, and turns camera pictures
 * upright. The flag passed along is the filter flag of the final scaling step.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * Scales the bitmap down to fit maxWidth x maxHeight; a bitmap that fits is returned as it is.
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scale(bitmap, maxWidth, maxHeight, true);
    }

    private static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight, boolean filter) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float factor = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Decodes the image at the URI so that it fits maxWidth x maxHeight; null when it cannot be
     * read.
     */
    public static Bitmap scaleResource(Context context, String uri, int maxWidth, int maxHeight, boolean filter) {
        Uri source = toUri(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, source, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return scale(decode(context, source, options), maxWidth, maxHeight, filter);
    }

    /**
     * Decodes the image at the URI, fitted to the screen.
     */
    public static Bitmap decodeScaled(Context context, String uri, boolean filter) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return scaleResource(context, uri, metrics.widthPixels, metrics.heightPixels, filter);
    }

    public static Bitmap loadBitmap(Context context, String uri, boolean filter) {
        return decodeScaled(context, uri, filter);
    }

    /**
     * Rotates and mirrors the bitmap as the Exif orientation of the file at path says; returns the
     * same bitmap when nothing is to be done or the file has no readable Exif data.
     */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Log.w("BitmapScaler", "no exif data in " + path + ": " + e);
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Uri toUri(String uri) {
        Uri parsed = Uri.parse(uri);
        return parsed.getScheme() == null ? Uri.fromFile(new File(uri)) : parsed;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            Log.w("BitmapScaler", "cannot read " + uri + ": " + e);
            return null;
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as the bound.
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
