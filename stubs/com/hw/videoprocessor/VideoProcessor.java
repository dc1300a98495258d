// Stand-in for VideoProcessor (com.hw.videoprocessor), whose transcoding runs on MediaCodec. This
// stand-in does not transcode: process() copies the input file to the output unchanged, reporting
// progress from 0 to 1 as the bytes are copied. The bitrate asked for is kept but not applied.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoProcessor {

    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static final class Processor {
        private final Context context;
        private String input;
        private String output;
        private Integer bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the calling thread; throws when the input cannot be read or the output written. */
        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output must be set");
            }
            File in = new File(input);
            File out = new File(output);
            if (!in.isFile()) throw new IOException("No input video at " + input);
            if (in.getCanonicalFile().equals(out.getCanonicalFile())) {
                throw new IOException("Input and output are the same file: " + input);
            }
            File parent = out.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long total = in.length();
            long done = 0;
            report(0f);
            byte[] buffer = new byte[64 * 1024];
            try (InputStream from = new FileInputStream(in); OutputStream to = new FileOutputStream(out, false)) {
                int n;
                while ((n = from.read(buffer)) > 0) {
                    to.write(buffer, 0, n);
                    done += n;
                    if (total > 0) report(Math.min(1f, (float) done / total));
                }
            }
            report(1f);
        }

        private void report(float progress) {
            if (listener != null) listener.onProgress(progress);
        }
    }
}
