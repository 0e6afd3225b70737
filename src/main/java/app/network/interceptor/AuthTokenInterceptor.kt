/*
 * Adds the stored device token as a beConnectionToken header, but only to requests whose URL
 * contains one of the listed topic paths. Every other request passes through unchanged, as does
 * every request while the stored token is null or blank.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import security.keystore.KeystoreHelper
import javax.inject.Inject

class AuthTokenInterceptor @Inject constructor() : Interceptor {

    // endpoints path need to be added to this list to enable beConnectionToken header for it
    private fun getTopicPaths() = listOf(
        "rest/localnotificationtemplate/topic"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        // Matching is a plain substring test on the whole URL string, query included.
        val shouldAddHeader = chain.request().url.toUrl().toString().let { url ->
            getTopicPaths().any { url.contains(it) }
        }
        // The keystore is read on every request, even when the URL does not match.
        val beConnectionToken = KeystoreHelper.get("jwt_app_device")
        val newRequest = if (beConnectionToken.isNullOrBlank() || !shouldAddHeader) {
            chain.request()
        } else {
            val authenticatedRequest = chain.request()
                .newBuilder()
                .addHeader("beConnectionToken", beConnectionToken)
                .build()
            authenticatedRequest
        }

        return chain.proceed(newRequest)
    }
}
