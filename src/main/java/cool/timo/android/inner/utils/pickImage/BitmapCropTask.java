/*
 * Scales a decoded bitmap down to a configured maximum size, encodes it to the output path and
 * reports the result. doInBackground calls crop(), which may resize and then calls saveImage().
 * saveImage() writes the file and records the output height, width and size in fields.
 * onPostExecute reads those fields and the output path, then calls the callback's success or
 * failure method. Failures are returned as the task result rather than thrown, so every outcome
 * reaches the callback on the UI thread.
 */
package cool.timo.android.inner.utils.pickImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.model.CropParameters;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
*Save the cropped bitmap.
*/
public class BitmapCropTask extends AsyncTask<Void, Void, Throwable> {

/**
 * Gets the outcome on the UI thread from onPostExecute: one of the two methods is called per run,
 * when a callback was given.
 */
public interface BitmapCompressCallback {

    void onBitmapCompressed(Uri resultUri, int height, int width, int size);

    void onCompressFailure(Throwable throwable);
}

private static final String TAG = "BitmapCropTask";

/**
 * The task owns this bitmap once it is passed in. crop() may recycle it and replace it with a
 * scaled copy, saveImage() recycles it again, and doInBackground then sets it to null.
 */
private Bitmap mViewBitmap;

/**
 * Resizing happens only when both limits are positive; a zero or negative value in either one
 * turns it off.
 */
private final int mMaxResultImageSizeX, mMaxResultImageSizeY;

private final Bitmap.CompressFormat mCompressFormat;
private final int mCompressQuality;
private final String mImageOutputPath;

/**
 * Held weakly; saveImage() writes nothing when the context has been collected.
 */
private final WeakReference<Context> mContext;
private final BitmapCompressCallback mBitmapCompressCallback;

/**
 * Ratio of bitmap pixels to output pixels: crop sizes are the bitmap sizes divided by it.
 */
private float mCurrentScale;
// Output image properties
private int height;
private int width;
private int size;

public BitmapCropTask(@NonNull Context context, @Nullable Bitmap viewBitmap,
                      float currentScale, @NonNull CropParameters cropParameters,
                      @NonNull BitmapCompressCallback compressCallback) {
    mContext = new WeakReference<>(context);
    mViewBitmap = viewBitmap;
    mCurrentScale = currentScale;
    mMaxResultImageSizeX = cropParameters.getMaxResultImageSizeX();
    mMaxResultImageSizeY = cropParameters.getMaxResultImageSizeY();
    mCompressFormat = cropParameters.getCompressFormat();
    mCompressQuality = cropParameters.getCompressQuality();
    mImageOutputPath = cropParameters.getImageOutputPath();
    mBitmapCompressCallback = compressCallback;
}

@Override
protected Throwable doInBackground(Void... params) {
    // These are returned, not thrown, so onPostExecute passes them to onCompressFailure.
    if (mViewBitmap == null) {
        return new NullPointerException("ViewBitmap is null");
    } else if (mViewBitmap.isRecycled()) {
        return new NullPointerException("ViewBitmap is recycled");
    }

    try {
        crop();
        // saveImage() has recycled the bitmap, so the reference is dropped.
        mViewBitmap = null;
    } catch (Throwable throwable) {
        return throwable;
    }

    return null;
}

private boolean crop() {
    // Example with limits 1500x1500 and scale 1: a 3000x2000 bitmap gives scaleX 0.5 and scaleY
    // 0.75. The smaller value, 0.5, wins, so the bitmap becomes 1500x1000 and keeps its aspect
    // ratio. A 1200x800 bitmap is left unchanged.
    if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
        float cropWidth = mViewBitmap.getWidth() / mCurrentScale;
        float cropHeight = mViewBitmap.getHeight() / mCurrentScale;

        if (cropWidth > mMaxResultImageSizeX || cropHeight > mMaxResultImageSizeY) {

            float scaleX = mMaxResultImageSizeX / cropWidth;
            float scaleY = mMaxResultImageSizeY / cropHeight;
            float resizeScale = Math.min(scaleX, scaleY);

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(mViewBitmap,
                    Math.round(mViewBitmap.getWidth() * resizeScale),
                    Math.round(mViewBitmap.getHeight() * resizeScale), false);
            // createScaledBitmap can return the same instance when the size does not change, so
            // the source is recycled only when a new bitmap was made.
            if (mViewBitmap != resizedBitmap) {
                mViewBitmap.recycle();
            }
            mViewBitmap = resizedBitmap;

            mCurrentScale /= resizeScale;
        }
    }

    saveImage(mViewBitmap);

    return true;
}

private void saveImage(@NonNull Bitmap croppedBitmap) {
    Context context = mContext.get();
    // When there is no context nothing is written, but doInBackground still returns null. The
    // callback then gets success with height, width and size left at zero.
    if (context == null) {
        return;
    }

    FileOutputStream outputStream = null;
    ByteArrayOutputStream baos = null;
    try {
        outputStream = new FileOutputStream(new File(mImageOutputPath), false);
        baos = new ByteArrayOutputStream();
        // Encodes the whole image into memory first, then writes the bytes to the file in one
        // call, replacing any existing content.
        croppedBitmap.compress(mCompressFormat, mCompressQuality, baos);
        outputStream.write(baos.toByteArray());
        height = croppedBitmap.getHeight();
        width = croppedBitmap.getWidth();
        // Bytes the bitmap holds in memory, not the length of the written file. It is read before
        // recycle() because the bitmap cannot be used after that.
        size = croppedBitmap.getAllocationByteCount();
        croppedBitmap.recycle();
    } catch (IOException e) {
        Log.e(TAG, e.getLocalizedMessage());
        // Wrapped so it can leave this void method; doInBackground catches it and returns it as
        // the failure.
        throw new RuntimeException(e);
    } finally {
        BitmapLoadUtils.close(outputStream);
        BitmapLoadUtils.close(baos);
    }
}

@Override
protected void onPostExecute(@Nullable Throwable t) {
    if (mBitmapCompressCallback != null) {
        if (t == null) {
            // The success uri is built from the configured output path, not from anything the
            // write returned.
            Uri uri = Uri.fromFile(new File(mImageOutputPath));
            mBitmapCompressCallback.onBitmapCompressed(uri, height, width, size);
        } else {
            mBitmapCompressCallback.onCompressFailure(t);
        }
    }
}

/**
 * 传入文件长度，返回带文件长度单位的文件大小文本描述
 */
public static String getNetFileSizeDescription(long size) {
    StringBuffer bytes = new StringBuffer();
    DecimalFormat format = new DecimalFormat("###.0");
    // Picks the largest unit the size reaches, at 1024 per step, and formats it with one decimal.
    // For example, 1536 gives "1.5KB", 1048576 gives "1.0MB", 500 gives "500B", and zero or a
    // negative size gives "0B".
    if (size >= 1024 * 1024 * 1024) {
        double i = (size / (1024.0 * 1024.0 * 1024.0));
        bytes.append(format.format(i)).append("GB");
    } else if (size >= 1024 * 1024) {
        double i = (size / (1024.0 * 1024.0));
        bytes.append(format.format(i)).append("MB");
    } else if (size >= 1024) {
        double i = (size / (1024.0));
        bytes.append(format.format(i)).append("KB");
    } else if (size < 1024) {
        if (size <= 0) {
            bytes.append("0B");
        } else {
            bytes.append((int) size).append("B");
        }
    }
    return bytes.toString();
}
}
