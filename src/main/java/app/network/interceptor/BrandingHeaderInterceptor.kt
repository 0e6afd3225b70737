/*
 * Stamps every outgoing request with a fixed EC-Client header and an EC-Client-Branding header
 * built from the app's branding string resource.
 */
package app.network.interceptor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.net.Uri
import app.res.ResourceIds
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class BrandingHeaderInterceptor @Inject constructor(
    @ApplicationContext private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read from resources on each request; Uri.encode then percent-encodes it, so a space
        // becomes %20 in the header value.
        val branding = context.resources.getString(ResourceIds.branding)
        val requestWithEcClient = chain.request()
            .newBuilder()
            .addHeader("EC-Client", "MobileGuide/52.9.1[25]")
            .addHeader("EC-Client-Branding", Uri.encode(branding))
            .build()
        return chain.proceed(requestWithEcClient)
    }
}
