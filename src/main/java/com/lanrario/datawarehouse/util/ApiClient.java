/*
 * Builds one eagerly created Retrofit ApiService over an OkHttp client and exposes it through
 * getEndpoint(). Requests pass through three application interceptors in order. The first is a
 * logger whose level follows the build's debug flag. AppInterceptor may gzip the body, sets a
 * User-Agent and buffers the response body. RetryInterceptor re-sends unsuccessful responses. The
 * base URL is chosen by the debug flag unless a system property overrides it, and
 * IgnoreResponseCallback lets callers send a request without handling its outcome.
 */
package com.lanrario.datawarehouse.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrario.datawarehouse.BuildConfig;
import com.lanrario.datawarehouse.common.ApiService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiService mApiService;
    private OkHttpClient mClient;

    private static final String SANDBOX_APIV1 = "http://warehouse-sandbox.example/";
    private static final String PRODUCTION_APIV1 = "https://warehouse.example/";

    private ApiClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                //区分返回值和http请求
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // Only the first character decides the branch. A line starting with an object or
                // array brace is logged as a JSON body; any other line is logged only when it
                // contains a plain-http URL or the word Exception.
                String tag = message.substring(0, 1);
                if ("{".equals(tag) || "[".equals(tag)) {
                    Log.d("DWH", "api msg:" + message);
                } else {
                    // debug 的时候抓出url, 和Exception
                    if (message.contains("http://")) {
                        Log.d("DWH", "api msg:" + message);
                    } else if (message.contains("Exception")) {
                        Log.d("DWH", "api msg:" + message);
                    }
                }
            }
        });
        if (BuildConfig.DEBUG_MODE) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // newBuilder keeps the base client's timeouts, and interceptors run in the order added.
        // The logger therefore sees the request before AppInterceptor rewrites it, and
        // RetryInterceptor is the innermost of the three.
        OkHttpClient httpClient =
                getOkHttpClient().newBuilder()
                        .addInterceptor(interceptor)
                        .addInterceptor(new AppInterceptor())
                        .addInterceptor(new RetryInterceptor(3))
                        .build();

        // When the system property is set it replaces the built-in base URL, which Retrofit
        // requires to end with a slash.
        String baseUrl = System.getProperty("timo.warehouse.base",
                (BuildConfig.DEBUG_MODE ? SANDBOX_APIV1 : PRODUCTION_APIV1));
        mApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiService getEndpoint() {
        ApiClient client = getInstance();
        return client.mApiService;
    }

    private OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }

    private static class AppInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            // Compression applies only when a body exists and the caller already set some
            // Content-Encoding header; that header's value is then forced to gzip.
            if (originalRequest.body() != null && originalRequest.header("Content-Encoding") != null) {
                requestBuilder.header("Content-Encoding", "gzip")
                        .method(originalRequest.method(), gzip(originalRequest.body()));
            }

            requestBuilder.header("User-Agent", DeviceUtil.toHumanReadableAscii("Android v1.3/" + Build.MODEL));

            Response response = chain.proceed(requestBuilder.build());
            // Reading the body as a string consumes the network stream, so a new in-memory body
            // with the same content type replaces it; the whole response is held in memory.
            String responseString = response.body().string();

            ResponseBody newBody = ResponseBody.create(response.body().contentType(), responseString);
            Response newResponse = response.newBuilder().body(newBody).build();

            return newResponse;
        }


        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override public MediaType contentType() {
                    return body.contentType();
                }

                @Override public long contentLength() {
                    // -1 marks the length as unknown, since it depends on the compressed output,
                    // so OkHttp sends the body chunked.
                    return -1;
                }

                @Override public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer that completes the compressed
                    // body.
                    gzipSink.close();
                }
            };
        }
    }

    public static class RetryInterceptor implements Interceptor {
        public int maxRetry;

        public RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // retries are counted per request
            int retryNum = 0;
            okhttp3.Response response = chain.proceed(request);
            // A non-2xx response is closed and the same request re-sent until one succeeds or the
            // retries run out; with maxRetry 3 that is at most four attempts. An IOException from
            // proceed is not caught, so network failures are not retried here.
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                response.close();
                Log.d("DWH api retry:", "num:" + retryNum);
                response = chain.proceed(request);
            }
            return response;
        }
    }

    public static class IgnoreResponseCallback<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> response) {

        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {

        }
    }
}
