/*
 * An OkHttp interceptor that appends client-context query parameters to each request URL before
 * the request continues down the chain. The parameters are the topic key, device language, SDK
 * level, app version, screen size and density bucket.
 */
package app.network.interceptor2

import android.os.Build
import app.res.TopicManager
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class TopicHeaderInterceptor @Inject constructor(
    private val topicManager: TopicManager
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var urlBuilder = request.url.newBuilder()
        // addQueryParameter appends rather than replaces, so a URL that already has lang=en gains
        // a second lang value.
        urlBuilder = urlBuilder.addQueryParameter("topic", topicManager.requireCurrent().key)
        urlBuilder = urlBuilder.addQueryParameter("lang", Locale.getDefault().language)
        urlBuilder = urlBuilder.addQueryParameter("osversion", Build.VERSION.SDK_INT.toString())
        urlBuilder = urlBuilder.addQueryParameter("clientversion", AppUtils.getVersionName())
        urlBuilder = urlBuilder.addQueryParameter("size", AppUtils.getScreenSizeName())
        urlBuilder = urlBuilder.addQueryParameter("density", AppUtils.getDensityBucket())

        // Only the URL changes; newBuilder carries over the method, headers and body.
        return chain.proceed(
            request
                .newBuilder()
                .url(urlBuilder.build())
                .build()
        )
    }
}
