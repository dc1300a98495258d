package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored files (uploads, S3 PUTs, generated seed images), each served back at
 * `<base>s3/<bucket>/<key>`.
 */
public final class FileStore {
    public static final class StoredFile {
        public final String bucket;
        public final String key;
        public final String contentType;
        public final byte[] data;
        public final String md5;

        StoredFile(String bucket, String key, String contentType, byte[] data) {
            this.bucket = bucket;
            this.key = key;
            this.contentType = contentType;
            this.data = data;
            this.md5 = md5Hex(data);
        }
    }

    private final String baseUrl;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    FileStore(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Stores the bytes and returns the URL that serves them. */
    public String put(String bucket, String key, String contentType, byte[] data) {
        String type = contentType == null || contentType.isEmpty() ? guessType(key) : contentType;
        files.put(bucket + "/" + key, new StoredFile(bucket, key, type, data));
        return url(bucket, key);
    }

    public StoredFile get(String bucket, String key) {
        return files.get(bucket + "/" + key);
    }

    /** The file a URL of this server names, or null. */
    public StoredFile byUrl(String url) {
        String prefix = baseUrl + "s3/";
        return url != null && url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
    }

    public String url(String bucket, String key) {
        return baseUrl + "s3/" + bucket + "/" + key;
    }

    public List<StoredFile> all() {
        return new ArrayList<>(files.values());
    }

    static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".aac") || n.endsWith(".m4a")) return "audio/aac";
        return "application/octet-stream";
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
