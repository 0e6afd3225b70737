/*
 * OkHttp interceptor that swaps each response body for a counting wrapper, so reading the body
 * logs download progress. The status, headers, content type and length are passed through
 * unchanged. Counting happens only as the caller reads the body, not when intercept returns.
 */
package app.network.interceptor2

import android.util.Log
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressInterceptor @Inject constructor() : Interceptor {

    /**
     * Network interceptor: the response body is passed through a counting source that logs the
     * transfer of each download in steps of 10 percent (bytes only, when the length is unknown).
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val url = response.request.url.toString()
        return response.newBuilder()
            .body(ProgressResponseBody(url, response.body))
            .build()
    }

    private class ProgressResponseBody(
        private val url: String,
        private val body: ResponseBody
    ) : ResponseBody() {

        /**
         * Lazy, so the wrapped source is opened and buffered once, on the first source() call.
         * Every later call shares the same counters.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                private var bytesRead = 0L
                /**
                 * Starts at -1, so with a known length the first read always logs a line (step 0,
                 * logged as 0%).
                 */
                private var lastStep = -1L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    // Read on every call. A value of -1 (unknown) or 0 gives no percent lines,
                    // only the byte count at end of stream.
                    val total = body.contentLength()
                    // At end of stream read is -1, and that value must not be added to the count.
                    if (read != -1L) bytesRead += read
                    // With a known length, one line per 10 percent; otherwise only the end.
                    if (total > 0) {
                        // Integer division gives the tens digit of the percentage: 3,500 of 10,000
                        // bytes gives 35000 / 10000 = 3, logged as 30%.
                        val step = bytesRead * 10 / total
                        if (step != lastStep) {
                            lastStep = step
                            Log.v(TAG, "$url: ${step * 10}% ($bytesRead/$total)")
                        }
                    } else if (read == -1L) {
                        Log.v(TAG, "$url: $bytesRead bytes")
                    }
                    return read
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }

    private companion object {
        const val TAG = "ProgressInterceptor"
    }
}
