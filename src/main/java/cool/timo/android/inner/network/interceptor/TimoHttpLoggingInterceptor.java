package cool.timo.android.inner.network.interceptor;

import cool.timo.android.inner.utils.TimoLogger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor.Level;

import okio.Buffer;

/**
 * Logs each call except heartbeat URLs, and returns a response whose body has been read into
 * memory.
 */
public class TimoHttpLoggingInterceptor implements Interceptor {
    private final static Charset UTF8 = Charset.forName("UTF-8");
    private volatile Level level;
    private static String[] needFilterUrls = new String[]{"timo/online/user/heart", "timo/room/room/heartbeat"};

    public TimoHttpLoggingInterceptor(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        try {
            // The volatile field is read once so one request sees a single level even if it
            // changes mid-call.
            Level level = this.level;
            long startNs = System.nanoTime();
            Request originalRequest = chain.request();
            if (level == Level.NONE) {
                // On this path response stays null, so the finally block does not close what is
                // returned here.
                return chain.proceed(originalRequest);
            }
            boolean logBody = level == Level.BODY ? true : false;
            boolean logHeaders = logBody == true || level == Level.HEADERS;
            Request newRequest;
            if ("POST".equals(originalRequest.method())) {
                Request.Builder requestBuilder;

                RequestBody requestBody = originalRequest.body();
                // Form bodies are sent again as a url-encoded UTF-8 string. The "&" is added only
                // when the existing body text is not empty.
                if (requestBody instanceof FormBody) {
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    FormBody cBody = formBodyBuilder.build();
                    requestBuilder = originalRequest.newBuilder();
                    String oldBodyStr = bodyToString(originalRequest.body());
                    String length = oldBodyStr.length() > 0 ? "&" : "";
                    requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), oldBodyStr + length + bodyToString(cBody)));
                } else if (requestBody instanceof MultipartBody) {
                    List<MultipartBody.Part> oldParts = ((MultipartBody) requestBody).parts();
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    for (MultipartBody.Part part : oldParts) {
                        multipartBuilder.addPart(part);
                    }
                    requestBuilder = originalRequest.newBuilder();
                    requestBuilder.post(multipartBuilder.build());
                } else {
                    requestBuilder = originalRequest.newBuilder();
                }
                newRequest = requestBuilder.build();
            } else {
                HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder().scheme(originalRequest.url().scheme()).host(originalRequest.url().host());
                newRequest = originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).url(urlBuilder.build()).build();
            }
            response = chain.proceed(newRequest);
            Response logResp = response;
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, which is why a new body is built from resp before
            // returning.
            String resp = response.body().string();
            RequestBody requestBody = originalRequest.body();
            String bodyStr = "";
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // Only bodies that look like text are logged. Otherwise bodyStr stays empty.
                if (isPlaintext(buffer)) {
                    bodyStr = buffer.readString(charset);
                }
            }
            long endNs = System.nanoTime();
            long tookMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);
            if (!isFilterApi(originalRequest.url().toString())) {
                TimoLogger.INSTANCE.d("timo_api", newRequest.method() + "[" + logResp.code() + "] " + originalRequest.url().toString() + " (" + tookMs + "ms)"
                        + "\nRequest Body:" + bodyStr + "\n"
                        + newRequest.headers().toString() + "\n"
                        + resp
                        + "\n");
            }

            // The caller gets a new body holding the same text and content type as the one already
            // read.
            return logResp.newBuilder()
                    .body(ResponseBody.create(mediaType, resp))
                    .build();
        } catch (Exception e) {
            // intercept may only throw IOException, so any other exception is wrapped in one.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException("Error occurred", e);
        } finally {
            // The proceeded response is closed here, and the returned copy stays readable because
            // it carries its own in-memory body.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // This samples at most the first 64 bytes and checks up to 16 code points. For
            // example, a body starting with byte 0x00 gives false, while tabs and newlines pass.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            // A null body gives "", and a write failure yields the text "did not work" in place of
            // the body.
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    private static boolean isFilterApi(final String url) {
        if (url != null) {
            for (String api : needFilterUrls) {
                if (url.contains(api)) {
                    return true;
                }
            }
        }
        return false;
    }
}
