/*
 * OkHttp interceptor that reports download progress. After the request proceeds, it tells the
 * listener the download has started. It then returns the response with a body that wraps the
 * original, and each read through that body adds the bytes read and reports a percent to the
 * listener. Progress therefore follows how fast the caller consumes the body.
 */
package com.thl.commonframe.http.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Wraps the response body so the listener hears the start and the progress (percent) of a download. */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Fires once the response has arrived, before any body bytes are read.
        if (listener != null) listener.onStartDownload();
        ResponseBody body = response.body();
        return response.newBuilder().body(new ResponseBody() {
            BufferedSource source;

            @Override
            public MediaType contentType() { return body.contentType(); }

            @Override
            public long contentLength() { return body.contentLength(); }

            @Override
            public BufferedSource source() {
                // The counting stream is built once and cached, so repeated source() calls share
                // it and the count is not reset.
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        long read;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long n = super.read(sink, byteCount);
                            // -1 marks the end of the stream and adds nothing to the count.
                            read += n == -1 ? 0 : n;
                            long total = contentLength();
                            // Skipped when the length is unknown (-1) or 0. Example: 512 of 2048
                            // bytes gives 51200 / 2048 = 25. The product is computed as a long
                            // before the int cast.
                            if (listener != null && total > 0) listener.onProgress((int) (read * 100 / total));
                            return n;
                        }
                    });
                }
                return source;
            }
        }).build();
    }
}
