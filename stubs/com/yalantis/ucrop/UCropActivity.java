// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop). There is no crop screen: on creation
// it crops the source at once with the platform Bitmap API (centre crop to the requested aspect
// ratio, scaled down to the maximum result size, compressed in the requested format and quality
// into the destination Uri) and finishes with RESULT_OK and the output Uri, or with
// UCrop.RESULT_ERROR and the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final int DEFAULT_MAX_BITMAP_SIZE = 4096;
    private static final int DEFAULT_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Bundle extras = request.getExtras() != null ? request.getExtras() : new Bundle();
        Uri input = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            int[] size = crop(this, input, output, extras);
            Intent result = new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) size[0] / size[1])
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, size[0])
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** Crops input into output; returns the output's width and height. */
    private static int[] crop(Context context, Uri input, Uri output, Bundle extras) throws IOException {
        int maxBitmapSize = extras.getInt(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, DEFAULT_MAX_BITMAP_SIZE);
        ExifInfo exif = BitmapLoadUtils.readExif(context, input);
        // Decoded no smaller than needed, and sampled down only while both sides stay within
        // the maximum bitmap size.
        Bitmap source = BitmapLoadUtils.decodeUpright(context, input, maxBitmapSize, maxBitmapSize, exif);
        while (source.getWidth() > maxBitmapSize || source.getHeight() > maxBitmapSize) {
            Bitmap half = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 2),
                    Math.max(1, source.getHeight() / 2), true);
            source.recycle();
            source = half;
        }

        // Centre crop to the aspect ratio (none or 0 keeps the whole image).
        float ax = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ay = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        if (ax > 0 && ay > 0) {
            float ratio = ax / ay;
            if ((float) w / h > ratio) {
                cropW = Math.max(1, Math.round(h * ratio));
            } else {
                cropH = Math.max(1, Math.round(w / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        if (cropped != source) source.recycle();

        // Scale down to fit the maximum result size, keeping the aspect ratio.
        int maxX = extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (cropW > maxX || cropH > maxY)) {
            float scale = Math.min((float) maxX / cropW, (float) maxY / cropH);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropW * scale)),
                    Math.max(1, Math.round(cropH * scale)), true);
            if (scaled != cropped) cropped.recycle();
            cropped = scaled;
        }

        String formatName = extras.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName != null
                ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        int quality = extras.getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_QUALITY);
        OutputStream out = null;
        try {
            out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : context.getContentResolver().openOutputStream(output);
            if (out == null) throw new IOException("No output stream for " + output);
            if (!cropped.compress(format, quality, out)) {
                throw new IOException("Bitmap could not be compressed as " + format);
            }
        } finally {
            BitmapLoadUtils.close(out);
        }
        int[] size = {cropped.getWidth(), cropped.getHeight()};
        cropped.recycle();
        return size;
    }
}
