package app.imagecache

import android.net.Uri
import images.ImageRequest
import util.configKey

class UriCacheKeyGenerator: CacheKeyGenerator<Uri> {
    override fun cacheKey(data: Uri, request: ImageRequest): String {
        // Resource URIs also get the configuration key, so each configuration caches separately.
        return if (data.scheme == "android.resource") {
            // Resource URIs also carry the current configuration in their key
            "$data-${request.context.resources.configuration.configKey}"
        } else {
            data.toString()
        }
    }
}
