/*
 * Serves per-organization count maps from the acquired-shop-assets API and keeps each response in
 * an in-memory cache for about one minute. fetchCounts answers from the cache while the stored
 * response is fresh. Otherwise it calls the API with the device JWT, stores the response and
 * returns its map. getCounts only reads what the cache already holds, so it returns an empty map
 * until a fetch for that organization has succeeded.
 */
package counter

import app.model2.Result
import app.model2.UiError
import app.model2.success
import de.elmenex.messeapp.core.feature.servicekeys.data.AcquiredShopAssetsApi
import de.elmenex.messeapp.core.feature.servicekeys.data.AcquiredShopAssetsResponse
import de.elmenex.messeapp.core.match.data.AppDeviceData
import geofencing.mapper.safeApiCall
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
internal class AcquiredShopAssetsRepositoryImpl @Inject constructor(
    private val appDeviceDataProvider: Provider<AppDeviceData>,
    private val acquiredShopAssetsApi: AcquiredShopAssetsApi,
) : EventCounter {

    private val responseCache = ResponseCache()

    override suspend fun fetchCounts(organizationId: String): Result<UiError, Map<String, Int>> {
        // A hit here skips the network entirely; a stale entry yields null and also triggers
        // removal of every stale entry in the cache.
        val freshResponse = responseCache.getFreshResponse(organizationId)
        if (freshResponse != null) return success(freshResponse.acquiredShopAssets)

        return safeApiCall {
            // When no device data is available, this throws inside the safeApiCall block and the
            // API is never called.
            val jwt = (appDeviceDataProvider.get() ?: throw IllegalStateException("no app device login data found")).jwt
            val response = acquiredShopAssetsApi.getAcquiredShopAssets(jwt, organizationId)
            // The entry is keyed by the organizationId carried in the response and stamped with
            // the current time, so later lookups hit only when that id matches the requested one.
            responseCache.put(response)
            response.acquiredShopAssets
        }
    }

    /**
     * Makes no network call: returns the last cached map even when it is older than the one-minute
     * window, or an empty map when nothing is cached.
     */
    override fun getCounts(organizationId: String): Map<String, Int> {
        val cachedResponse = responseCache.peek(organizationId)
        return cachedResponse?.acquiredShopAssets ?: emptyMap()
    }


    private class ResponseCache {

        companion object {
            private const val FRESH_RESPONSE_TIMEOUT_MILLIS = 60_000L
        }

        /**
         * Each value pairs the insertion time in epoch milliseconds with the response, and the
         * concurrent map tolerates calls from several coroutines at once.
         */
        private val responsesByOrganization = ConcurrentHashMap<String, Pair<Long, AcquiredShopAssetsResponse>>()

        /**
         * Removes all expired responses.
         */
        private fun evictExpired() {
            val now = System.currentTimeMillis()
            // Runs only from getFreshResponse after the requested entry proves stale, so other
            // stale entries stay in the map until then.
            responsesByOrganization.entries.removeIf { (_, timestampAndResponse) ->
                now - timestampAndResponse.first > FRESH_RESPONSE_TIMEOUT_MILLIS
            }
        }

        fun peek(organizationId: String): AcquiredShopAssetsResponse? {
            val entry = responsesByOrganization[organizationId]
            return entry?.second
        }

        /**
         * Returns the cached response only if it is at most one minute old.
         */
        fun getFreshResponse(
            organizationId: String,
        ): AcquiredShopAssetsResponse? {
            val (creationTimestampMillis, response) = responsesByOrganization[organizationId] ?: return null
            // The comparison is strictly greater than, so an entry stored at t=0 is still returned
            // at t=60000 and treated as stale at t=60001.
            if (System.currentTimeMillis() - creationTimestampMillis > FRESH_RESPONSE_TIMEOUT_MILLIS) {
                evictExpired()
                return null
            }

            return response
        }

        fun put(response: AcquiredShopAssetsResponse) {
            responsesByOrganization[response.organizationId] = System.currentTimeMillis() to response
        }
    }
}
