// Stand-in for uCrop's BitmapLoadUtils (com.yalantis.ucrop.util): decodes an image from a Uri,
// sampled down to the requested size and turned upright by its EXIF orientation, on a background
// thread, and hands the bitmap to the callback on the main thread.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtils {

    private BitmapLoadUtils() {
    }

    public static void decodeBitmapInBackground(@NonNull Context context,
                                                @NonNull Uri imageInputUri, @Nullable Uri imageOutputUri,
                                                int requiredWidth, int requiredHeight,
                                                BitmapLoadCallback loadCallback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread and reads the Uri only through the ContentResolver.
        // uCrop instead runs an AsyncTask that first downloads an http or https source into the
        // output Uri, so such a source ends in onFailure here.
        Thread worker = new Thread(() -> {
            try {
                ExifInfo exif = readExif(app, imageInputUri);
                Bitmap bitmap = decodeUpright(app, imageInputUri, requiredWidth, requiredHeight, exif);
                String inputPath = imageInputUri.getPath() != null ? imageInputUri.getPath() : imageInputUri.toString();
                String outputPath = imageOutputUri == null ? null : imageOutputUri.getPath();
                main.post(() -> loadCallback.onBitmapLoaded(bitmap, exif, inputPath, outputPath));
            } catch (Exception e) {
                main.post(() -> loadCallback.onFailure(e));
            }
        }, "BitmapLoadUtils");
        worker.start();
    }

    /**
     * Decodes the image sampled down by a power of two while it stays at least the required size,
     * then rotates / mirrors it as its EXIF orientation says.
     */
    @NonNull
    public static Bitmap decodeUpright(@NonNull Context context, @NonNull Uri uri,
                                       int requiredWidth, int requiredHeight, @NonNull ExifInfo exif) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Bounds for bitmap could not be retrieved from the Uri: [" + uri + "]");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds, requiredWidth, requiredHeight);
        Bitmap decoded;
        try (InputStream in = open(context, uri)) {
            // The image is decoded once. An OutOfMemoryError is not an Exception, so it escapes
            // the worker thread and no callback runs. uCrop catches it, doubles inSampleSize and
            // decodes again.
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Bitmap could not be decoded from the Uri: [" + uri + "]");
        }
        if (exif.getExifDegrees() == 0 && exif.getExifTranslation() == 1) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        if (exif.getExifDegrees() != 0) matrix.preRotate(exif.getExifDegrees());
        if (exif.getExifTranslation() != 1) matrix.postScale(exif.getExifTranslation(), 1);
        Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (upright != decoded) decoded.recycle();
        return upright;
    }

    /** The largest power of two that keeps the decoded image at least as big as required. */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return 1;
        // Doubling continues while both halved sides stay at least the required size, unlike
        // uCrop, which doubles until both sides fit within it. For example, 4000x3000 with
        // 1000x1000 required gives 2 (4000/4=1000 passes but 3000/4=750 does not), where uCrop
        // gives 4.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The EXIF orientation of the image; a source without EXIF counts as upright. */
    @NonNull
    public static ExifInfo readExif(@NonNull Context context, @NonNull Uri uri) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try (InputStream in = open(context, uri)) {
            orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception ignored) {
            // not an image format with EXIF, or unreadable: treat as upright
        }
        return new ExifInfo(orientation, exifToDegrees(orientation), exifToTranslation(orientation));
    }

    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    public static int exifToTranslation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }

    public static void close(@Nullable Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do with it
            }
        }
    }

    private static InputStream open(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException("No stream for " + uri);
        return in;
    }
}
