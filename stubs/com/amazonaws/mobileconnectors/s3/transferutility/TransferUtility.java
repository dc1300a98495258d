// Stand-in for the AWS SDK's TransferUtility (com.amazonaws.mobileconnectors.s3.transferutility).
// upload() really sends the file, on a background thread, with one HTTP PUT to
// <endpoint>s3/<bucket>/<key>, where <endpoint> is the system property timo.s3.endpoint, else
// timo.server (the server replacement's base URL, e.g. http://127.0.0.1:PORT/). The observer's
// listener hears WAITING, IN_PROGRESS with progress and COMPLETED, or onError then FAILED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    public static final String ENDPOINT_PROPERTY = "timo.s3.endpoint";
    public static final String SERVER_PROPERTY = "timo.server";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TransferUtility");
        t.setDaemon(true);
        return t;
    });
    private static final int DEFAULT_RETRIES = 3;

    private final AmazonS3Client s3;
    private final String defaultBucket;

    private TransferUtility(AmazonS3Client s3, String defaultBucket) {
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Uploads file to the default bucket under key. */
    public TransferObserver upload(String key, File file, CannedAccessControlList cannedAcl) {
        if (defaultBucket == null) {
            throw new IllegalArgumentException("TransferUtility has no default bucket");
        }
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), defaultBucket, key,
                file == null ? 0 : file.length());
        observer.stateChanged(TransferState.WAITING);
        EXECUTOR.execute(() -> run(observer, key, file, cannedAcl));
        return observer;
    }

    private void run(TransferObserver observer, String key, File file, CannedAccessControlList acl) {
        ClientConfiguration config = s3.getClientConfiguration();
        int retries = config.getMaxErrorRetry() < 0 ? DEFAULT_RETRIES : config.getMaxErrorRetry();
        observer.stateChanged(TransferState.IN_PROGRESS);
        Exception last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                put(observer, key, file, acl, config);
                observer.stateChanged(TransferState.COMPLETED);
                return;
            } catch (RetryableException e) {
                last = e;
            } catch (Exception e) {
                last = e;
                break;
            }
        }
        observer.error(last);
        observer.stateChanged(TransferState.FAILED);
    }

    private void put(TransferObserver observer, String key, File file, CannedAccessControlList acl,
                     ClientConfiguration config) throws Exception {
        // An invalid file reaches the listener as onError then FAILED here, while the SDK's upload
        // throws this at once on the caller's thread.
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        // The bucket and key go into a path under the system-property endpoint rather than to S3
        // itself, so the client's region is never used.
        URL url = new URL(endpoint() + "s3/" + segment(observer.getBucket()) + "/" + encodeKey(key));
        long length = file.length();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(config.getConnectionTimeout());
            conn.setReadTimeout(config.getSocketTimeout());
            conn.setFixedLengthStreamingMode(length);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            if (acl != null) conn.setRequestProperty("x-amz-acl", acl.toString());
            // Only the session token goes with the request; the access and secret keys are unused,
            // so, unlike the SDK's requests, none is signed.
            BasicSessionCredentials credentials = s3.getCredentials();
            if (credentials != null && credentials.getSessionToken() != null) {
                conn.setRequestProperty("x-amz-security-token", credentials.getSessionToken());
            }
            observer.progressChanged(0, length);
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[32 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    observer.progressChanged(sent, length);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 500) {
                throw new RetryableException("S3 PUT " + url + " answered " + code);
            }
            if (code < 200 || code >= 300) {
                throw new IOException("S3 PUT " + url + " answered " + code);
            }
        } catch (java.net.ConnectException | java.net.SocketTimeoutException e) {
            throw new RetryableException("S3 PUT " + url + " failed: " + e, e);
        } finally {
            conn.disconnect();
        }
    }

    private static String endpoint() {
        String base = System.getProperty(ENDPOINT_PROPERTY);
        if (base == null || base.isEmpty()) base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("No upload endpoint: set -D" + ENDPOINT_PROPERTY + " or -D" + SERVER_PROPERTY);
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** Each path segment of the key percent-encoded, slashes kept. */
    private static String encodeKey(String key) {
        String k = key == null ? "" : key;
        while (k.startsWith("/")) k = k.substring(1);
        StringBuilder sb = new StringBuilder();
        for (String part : k.split("/", -1)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(segment(part));
        }
        return sb.toString();
    }

    private static String segment(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static final class RetryableException extends IOException {
        RetryableException(String message) {
            super(message);
        }

        RetryableException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class Builder {
        private AmazonS3Client s3;
        private String defaultBucket;

        public Builder context(Context context) {
            // Ignores the context, and build() does not require one, unlike the SDK, whose build()
            // throws when no context is set.
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder defaultBucket(String bucket) {
            this.defaultBucket = bucket;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) throw new IllegalArgumentException("AmazonS3 client is required, please set it");
            return new TransferUtility(s3, defaultBucket);
        }
    }
}
