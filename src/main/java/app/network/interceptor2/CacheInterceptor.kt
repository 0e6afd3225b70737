package app.network.interceptor2

import de.elmenex.messeapp.core.tools.AppUtils
import java.io.IOException
import javax.inject.Inject
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor @Inject constructor() : Interceptor {

    /**
     * Without a network connection the request is answered from the HTTP cache only, stale or
     * not; an uncached request then gets OkHttp's 504. Online requests pass unchanged.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (AppUtils.isNetworkAvailable()) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request
                .newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        )
    }
}
