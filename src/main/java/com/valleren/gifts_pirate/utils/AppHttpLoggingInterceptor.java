package com.valleren.gifts_pirate.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its reply through Logger when Logger.DEBUG is on; otherwise it only
 * passes the call on. Bodies are copied, never consumed, and I/O errors propagate unchanged.
 */
public class AppHttpLoggingInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY_BYTES = 256 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!Logger.DEBUG) {
            return chain.proceed(request);
        }

        Logger.d("--> " + request.method() + " " + request.url());
        Logger.d(request.headers().toString());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Logger.d(buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        Logger.d("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        Logger.d(response.peekBody(MAX_LOGGED_BODY_BYTES).string());
        return response;
    }
}
