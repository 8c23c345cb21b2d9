/*
 * An OkHttp interceptor that passes each request through unchanged, plus a helper that judges
 * whether a body buffer holds readable text.
 */
package com.raltetix.news.https;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    public static final String TAG = "LogInterceptor";

    /**
     * Proceeds with the original request and returns the response as it is.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }

    /**
     * Reads up to 16 code points from the first 64 bytes, which are copied so the source buffer is
     * not consumed. Any control character other than whitespace, or a UTF-8 sequence cut off at
     * the end, counts as binary. An empty buffer counts as text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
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
}
