/*
 * Registers an authenticated upload route that takes a multipart file part, plus raw S3-style PUT
 * and GET routes, all of which store into and read from the server's shared FileStore.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads, kept in FileStore and served back at `<base>s3/<bucket>/<key>`:
 * <pre>
 * POST timo/basic/s3/upload/{type}  multipart part "file" → ImageUpload {url}   (bucket "upload", key type/userId/n-name)
 * PUT  s3/{bucket}/{key...}   raw body (also AWS "aws-chunked" signed bodies) → 200 + ETag "md5"
 * GET  s3/{bucket}/{key...}   the stored bytes (HEAD too), 404 if none
 * </pre>
 * S3 multipart uploads (files over 5 MB) are not supported.
 */
final class UploadEndpoints implements Endpoints {
    static final String UPLOAD_BUCKET = "upload";

    @Override
    public void register(StubServer server) {
        FileStore files = server.files();
        State state = server.state();

        server.route("POST", "timo/basic/s3/upload/{type}", r -> {
            long me = r.requireUser();
            Multipart.Part file = r.part("file");
            if (file == null) {
                for (Multipart.Part p : r.parts()) if (p.filename != null) file = p;
            }
            if (file == null || file.data.length == 0) throw new ApiError(Codes.BAD_REQUEST, "missing file part");
            String type = r.pathParam("type").replaceAll("[^A-Za-z0-9_-]", "_");
            String name = file.filename == null ? "file" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            String key = type + "/" + me + "/" + state.nextId("upload", 0) + "-" + name;
            return Json.obj("url", files.put(UPLOAD_BUCKET, key, file.contentType, file.data));
        });

        server.rawRoute("PUT", "s3/{bucket}/{key...}", r -> {
            byte[] data = isAwsChunked(r) ? decodeAwsChunked(r.body) : r.body;
            files.put(r.pathParam("bucket"), r.pathParam("key"), r.header("Content-Type"), data);
            return new Reply(200, null, null).header("ETag", "\"" + FileStore.md5Hex(data) + "\"");
        });

        server.rawRoute("GET", "s3/{bucket}/{key...}", r -> {
            FileStore.StoredFile f = files.get(r.pathParam("bucket"), r.pathParam("key"));
            if (f == null) return Reply.text(404, "NoSuchKey");
            return new Reply(200, f.contentType, f.data).header("ETag", "\"" + f.md5 + "\"");
        });
    }

    private static boolean isAwsChunked(Request r) {
        String sha = r.header("x-amz-content-sha256");
        String enc = r.header("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"));
    }

    /** "<hex>;chunk-signature=..\r\n<bytes>\r\n" repeated, ending with a 0-size chunk. */
    static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, i, eol - i, StandardCharsets.ISO_8859_1);
            // Each chunk's signature after the semicolon is dropped unchecked, unlike S3, which
            // rejects a body whose chunk signatures do not match.
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }
}
