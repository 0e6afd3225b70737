package app.imagecache

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyGenerator: Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        // Resource URIs also get the configuration key, so each configuration caches separately.
        return if (data.scheme == "android.resource") {
            // Resource URIs also carry the current configuration in their key
            "$data-${options.context.resources.configuration.configKey}"
        } else {
            data.toString()
        }
    }
}

/**
 * The night-mode bits of the configuration: resources can differ between day and night.
 */
private val Configuration.configKey: Int
    get() = uiMode and Configuration.UI_MODE_NIGHT_MASK
