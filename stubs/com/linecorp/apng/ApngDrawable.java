// Stand-in for LINE's APNG library (com.linecorp.apng.ApngDrawable), whose decoder is native code.
// This stand-in reads the PNG/APNG chunks itself (IHDR, acTL, fcTL, IDAT, fdAT), decodes each
// frame with BitmapFactory by rebuilding it as a plain PNG, composes the frames by their dispose
// and blend operations, and plays them as an Animatable drawable.
package com.linecorp.apng;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class ApngDrawable extends Drawable implements Animatable {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Bitmap[] frames;
    private final int[] durations;
    private final int width;
    private final int height;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();

    private int loopCount;
    private int frameIndex;
    private int loopsDone;
    private boolean running;
    private boolean recycled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    private ApngDrawable(Bitmap[] frames, int[] durations, int width, int height, int plays) {
        this.frames = frames;
        this.durations = durations;
        this.width = width;
        this.height = height;
        // The file's acTL play count is the default; 0 means forever.
        this.loopCount = plays;
    }

    /**
     * Decodes a PNG or APNG raw resource. A still PNG gives a single-frame drawable.
     *
     * @throws IOException when the resource is not a PNG or a frame cannot be decoded
     */
    @NonNull
    public static ApngDrawable decode(@NonNull Resources resources, @RawRes int id) throws IOException {
        byte[] data;
        try (InputStream in = resources.openRawResource(id)) {
            data = readAll(in);
        }
        return decode(data);
    }

    private static ApngDrawable decode(byte[] data) throws IOException {
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            if (data.length < 8 || data[i] != PNG_SIGNATURE[i]) {
                throw new IOException("not a PNG stream");
            }
        }
        byte[] ihdr = null;
        List<byte[]> headerChunks = new ArrayList<>(); // PLTE, tRNS, gAMA... placed before image data
        int numFrames = 0;
        int numPlays = 0;
        boolean sawActl = false;
        List<FrameControl> controls = new ArrayList<>();
        FrameControl current = null;
        boolean sawIdat = false;

        int pos = 8;
        while (pos + 8 <= data.length) {
            int length = readInt(data, pos);
            String type = new String(data, pos + 4, 4, StandardCharsets.US_ASCII);
            int body = pos + 8;
            if (length < 0 || body + length + 4 > data.length) {
                throw new IOException("truncated chunk " + type);
            }
            switch (type) {
                case "IHDR":
                    ihdr = slice(data, body, length);
                    break;
                case "acTL":
                    sawActl = true;
                    numFrames = readInt(data, body);
                    numPlays = readInt(data, body + 4);
                    break;
                case "fcTL":
                    current = FrameControl.read(data, body);
                    current.beforeIdat = !sawIdat;
                    controls.add(current);
                    break;
                case "IDAT":
                    sawIdat = true;
                    if (current != null && current.beforeIdat) {
                        current.data.write(data, body, length);
                    }
                    break;
                case "fdAT":
                    if (current != null) {
                        // Each fdAT starts with a 4-byte sequence number; the rest is IDAT data.
                        current.data.write(data, body + 4, length - 4);
                    }
                    break;
                case "IEND":
                    break;
                default:
                    if (!sawIdat && !type.equals("acTL") && !type.equals("fcTL")) {
                        headerChunks.add(slice(data, pos, length + 12));
                    }
                    break;
            }
            pos = body + length + 4;
            if (type.equals("IEND")) break;
        }
        if (ihdr == null) throw new IOException("PNG without IHDR");
        int width = readInt(ihdr, 0);
        int height = readInt(ihdr, 4);

        if (!sawActl || controls.isEmpty()) {
            Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (still == null) throw new IOException("PNG could not be decoded");
            return new ApngDrawable(new Bitmap[]{still}, new int[]{0}, width, height, 0);
        }
        if (numFrames > 0 && controls.size() > numFrames) {
            controls = controls.subList(0, numFrames);
        }

        Bitmap[] frames = new Bitmap[controls.size()];
        int[] durations = new int[controls.size()];
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Paint source = new Paint();
        source.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Paint over = new Paint();

        for (int i = 0; i < controls.size(); i++) {
            FrameControl fc = controls.get(i);
            byte[] png = buildPng(ihdr, fc.width, fc.height, headerChunks, fc.data.toByteArray());
            Bitmap piece = BitmapFactory.decodeByteArray(png, 0, png.length);
            if (piece == null) throw new IOException("APNG frame " + i + " could not be decoded");

            Rect region = new Rect(fc.x, fc.y, fc.x + fc.width, fc.y + fc.height);
            Bitmap previous = fc.disposeOp == FrameControl.DISPOSE_PREVIOUS
                    ? canvasBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
            if (i == 0 || fc.blendOp == FrameControl.BLEND_SOURCE) {
                canvas.drawRect(region, clear);
                canvas.drawBitmap(piece, fc.x, fc.y, source);
            } else {
                canvas.drawBitmap(piece, fc.x, fc.y, over);
            }
            piece.recycle();
            frames[i] = canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
            durations[i] = fc.delayMillis();

            if (fc.disposeOp == FrameControl.DISPOSE_BACKGROUND || (i == 0 && fc.disposeOp == FrameControl.DISPOSE_PREVIOUS)) {
                canvas.drawRect(region, clear);
            } else if (previous != null) {
                canvas.drawBitmap(previous, 0, 0, source);
                previous.recycle();
            }
        }
        canvasBitmap.recycle();
        return new ApngDrawable(frames, durations, width, height, numPlays);
    }

    /** Number of times the animation plays before stopping on its last frame; 0 means forever. */
    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Shows the frame that is on screen timeMillis into the first loop. */
    public void seekTo(long timeMillis) {
        if (recycled) return;
        long total = 0;
        for (int d : durations) total += d;
        long t = total > 0 ? Math.max(0, timeMillis) % total : 0;
        int index = 0;
        while (index < durations.length - 1 && t >= durations[index]) {
            t -= durations[index];
            index++;
        }
        frameIndex = index;
        loopsDone = 0;
        if (running) {
            unscheduleSelf(nextFrame);
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + durations[frameIndex] - t);
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        if (running || recycled || frames.length < 2) return;
        if (loopCount > 0 && loopsDone >= loopCount) {
            loopsDone = 0;
            frameIndex = 0;
        }
        running = true;
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + durations[frameIndex]);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Frees the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        stop();
        recycled = true;
        for (Bitmap b : frames) {
            if (b != null && !b.isRecycled()) b.recycle();
        }
    }

    private void advance() {
        if (!running || recycled) return;
        int next = frameIndex + 1;
        if (next >= frames.length) {
            loopsDone++;
            if (loopCount > 0 && loopsDone >= loopCount) {
                running = false;
                return;
            }
            next = 0;
        }
        frameIndex = next;
        invalidateSelf();
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + durations[frameIndex]);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (recycled) return;
        Bitmap frame = frames[frameIndex];
        if (frame == null || frame.isRecycled()) return;
        srcRect.set(0, 0, frame.getWidth(), frame.getHeight());
        canvas.drawBitmap(frame, srcRect, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ---- PNG helpers ----

    private static byte[] buildPng(byte[] ihdr, int w, int h, List<byte[]> headerChunks, byte[] idat) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(idat.length + 256);
        out.write(PNG_SIGNATURE, 0, PNG_SIGNATURE.length);
        byte[] header = ihdr.clone();
        writeInt(header, 0, w);
        writeInt(header, 4, h);
        writeChunk(out, "IHDR", header);
        for (byte[] chunk : headerChunks) out.write(chunk, 0, chunk.length);
        writeChunk(out, "IDAT", idat);
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] len = new byte[4];
        writeInt(len, 0, body.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        byte[] c = new byte[4];
        writeInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static int readShort(byte[] b, int off) {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static byte[] slice(byte[] b, int off, int len) {
        byte[] r = new byte[len];
        System.arraycopy(b, off, r, 0, len);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final class FrameControl {
        static final int DISPOSE_BACKGROUND = 1;
        static final int DISPOSE_PREVIOUS = 2;
        static final int BLEND_SOURCE = 0;

        int width, height, x, y, delayNum, delayDen, disposeOp, blendOp;
        boolean beforeIdat;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        static FrameControl read(byte[] b, int off) {
            FrameControl fc = new FrameControl();
            // off + 0 is the sequence number
            fc.width = readInt(b, off + 4);
            fc.height = readInt(b, off + 8);
            fc.x = readInt(b, off + 12);
            fc.y = readInt(b, off + 16);
            fc.delayNum = readShort(b, off + 20);
            fc.delayDen = readShort(b, off + 22);
            fc.disposeOp = b[off + 24];
            fc.blendOp = b[off + 25];
            return fc;
        }

        int delayMillis() {
            int den = delayDen == 0 ? 100 : delayDen;
            int ms = delayNum * 1000 / den;
            // Players treat a zero delay as "as fast as possible"; keep frames visible briefly.
            return ms <= 0 ? 10 : ms;
        }
    }
}
