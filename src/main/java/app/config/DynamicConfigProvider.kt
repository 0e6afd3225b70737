/*
 * Loads the app's dynamic configuration from the file config.json, parses it with Jackson into
 * DynamicConfigJsonResponse and maps it into a DynamicConfig, which is cached in config. The first
 * read of dynamicConfig triggers loadConfig. Later reads return the cached value until loadConfig
 * is called again. Any exception while reading, parsing or mapping leaves the default
 * DynamicConfig in place instead. The user location setting falls back to a value taken from the
 * geofence availability.
 */
package app.config

import android.util.Log
import com.fasterxml.jackson.databind.ObjectMapper
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.update.json.DynamicConfigJsonResponse
import de.elmenex.messeapp.core.update.json.DynamicGlobalSearchConfigTypeJson
import de.elmenex.messeapp.core.update.json.DynamicPermissionScreensConfigType
import app.files.AppFileManager
import app.res.ContentType
import app.res.DynamicConfig
import app.res.PermissionScreenConfig
import app.res.PermissionScreenLinkConfig
import app.res.UserLocationConfig
import app.res.UserLocationConfig.BlueDotOff
import app.res.UserLocationConfig.BlueDotOn
import dagger.Lazy
import permission4.GeoFenceAvailability
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DynamicConfigProvider
@Inject
constructor(
    private val appFileManager: AppFileManager,
    private val objectMapper: ObjectMapper,
    private val isGeoFencingActive: Lazy<GeoFenceAvailability>
) {

    // Null only until the first load; loadConfig assigns it on both its success and failure paths,
    // which is what keeps the !! in dynamicConfig from failing.
    private var config: DynamicConfig? = null

    val dynamicConfig: DynamicConfig
        get() {
            if (config == null)
                loadConfig()
            return config!!
        }

    // Recomputed on every read, with no caching: an active geofence gives BlueDotOn with default
    // arguments, and otherwise the result is BlueDotOff.
    private val defaultAvailability: UserLocationConfig
        get() = if (isGeoFencingActive.get().hasActiveGeoFence())
            BlueDotOn()
        else
            BlueDotOff

    private fun buildConfig(jsonResponse: DynamicConfigJsonResponse): DynamicConfig {
        val permissionScreens = jsonResponse.config.permissionScreens
        // Each screen entry expands to one pair per permission type, so LOCATION yields two keys
        // that share one config object. If two entries map to the same type, toMap keeps the later
        // one. A missing permissionScreens section gives a null map.
        val permissionScreenMap = permissionScreens?.flatMap { json ->
            val permissionTypes = when (json.type) {
                DynamicPermissionScreensConfigType.LOCATION -> listOf(PermissionType.LOCATION_GPS, PermissionType.LOCATION_INDOOR)
                DynamicPermissionScreensConfigType.BLUETOOTH -> listOf(PermissionType.BLUETOOTH)
                DynamicPermissionScreensConfigType.CALENDAR -> listOf(PermissionType.CALENDAR)
                DynamicPermissionScreensConfigType.CAMERA_SCANNER -> listOf(PermissionType.CAMERA_SCAN)
                DynamicPermissionScreensConfigType.CAMERA_SELFIE -> listOf(PermissionType.CAMERA_SELFIE)
                DynamicPermissionScreensConfigType.CONTACT_ENTITY -> listOf(PermissionType.CONTACT)
                DynamicPermissionScreensConfigType.CONTACT_NETWORKING -> listOf(PermissionType.NETWORKING_CONTACT)
                DynamicPermissionScreensConfigType.NOTIFICATION -> listOf(PermissionType.NOTIFICATION)
            }

            // This local shadows the class property config inside the lambda. A link that is
            // absent in the JSON stays null here.
            val config = PermissionScreenConfig(
                privacyLink = json.privacyLink?.let { PermissionScreenLinkConfig(it.actionType, it.actionParam) },
                moreInfoLink = json.moreInfoLink?.let { PermissionScreenLinkConfig(it.actionType, it.actionParam) }
            )

            permissionTypes.map {
                it to config
            }
        }?.toMap()

        // The JSON order and any duplicates are kept. A missing globalSearch or order gives null.
        val globalSearchOrder = jsonResponse.config.globalSearch?.order?.map { when (it) {
            DynamicGlobalSearchConfigTypeJson.EVENTDATE -> ContentType.EVENTDATE
            DynamicGlobalSearchConfigTypeJson.EXHIBITOR -> ContentType.EXHIBITOR
            DynamicGlobalSearchConfigTypeJson.TRADEMARK -> ContentType.TRADEMARK
            DynamicGlobalSearchConfigTypeJson.PRODUCT -> ContentType.PRODUCT
            DynamicGlobalSearchConfigTypeJson.JOBOFFER -> ContentType.JOBOFFER
            DynamicGlobalSearchConfigTypeJson.PROMOTION -> ContentType.PROMOTION
            DynamicGlobalSearchConfigTypeJson.PERSON -> ContentType.PERSON
            DynamicGlobalSearchConfigTypeJson.NEWSITEM -> ContentType.NEWSITEM
            DynamicGlobalSearchConfigTypeJson.CUSTOMENTITY -> ContentType.CUSTOMENTITY
            DynamicGlobalSearchConfigTypeJson.NETWORKING -> ContentType.NETWORKING
        } }

        // Arguments are positional, so they must stay in the order of DynamicConfig.invoke. Only
        // the user location gets a fallback: a missing or unrecognized string uses
        // defaultAvailability. For example, "onWithShowPermissionScreens" becomes
        // BlueDotOn(showPermissionScreensOnSolraRix = true).
        return DynamicConfig.invoke(
            permissionScreenMap,
            globalSearchOrder,
            jsonResponse.config.newDataCheckDelayMinutes,
            jsonResponse.config.announcementNotificationMinDate,
            jsonResponse.config.solraRix?.permissionBannerIntervalInMinutes,
            jsonResponse.config.calendarEntryAvailabilityConfig?.timeSlotIntervalMinutes,
            jsonResponse.config.solraRix?.standsFillColor,
            jsonResponse.config.solraRix?.standsStrokeColor,
            jsonResponse.config.solraRix?.userLocation?.parseUserLocation() ?: defaultAvailability
        )
    }

    // Matching is exact and case-sensitive, so "On" returns null and falls back to the default at
    // the call site. "auto" reaches the same default directly.
    private fun String.parseUserLocation(): UserLocationConfig? = when (this) {
        "on" -> BlueDotOn()
        "off" -> BlueDotOff
        "auto" -> defaultAvailability
        "onWithShowPermissionScreens" -> BlueDotOn(showPermissionScreensOnSolraRix = true)
        else -> null
    }

    // Can be called again to re-read the file; it replaces the cached config.
    fun loadConfig() {
        try {
            val dataFile = appFileManager.getFile("config.json")
            val jsonData = objectMapper.readValue(dataFile, DynamicConfigJsonResponse::class.java)
            config = buildConfig(jsonData)
        } catch (e: Exception) {
            // The no-argument default keeps dynamicConfig from throwing when the file is missing
            // or malformed.
            config = DynamicConfig.invoke()
            Log.e("DynamicConfigProvider", "loading dynamic config failed", e)
        }
    }
}
