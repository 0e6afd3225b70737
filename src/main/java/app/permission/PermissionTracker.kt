/*
 * Wraps permission checks for screens and records a per-permission tracking state in shared
 * preferences for analytics. Most public methods pass straight through to PermissionChecker,
 * PermissionStatusChecker, PermissionsGrantedChecker, PermissionMapper or PermissionCoordinator.
 * trackPermissions maps each type to a preference key and stores a TrackingState value through
 * updateTrackingValue. It then compares the joined states from before and after; a change, or the
 * first run, refreshes the AnalyticsTracker default parameters. As a lifecycle observer, it
 * invokes the assisted resumeCallback on each resume and drops that callback on destroy.
 */
package app.permission

import android.app.Activity
import android.content.Context
import app.core.PermissionHelper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.OptionalValue
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import permission.PermissionCoordinator
import permission.PermissionStatusChecker
import permission2.PermissionFragmentData
import permission2.PermissionRationale
import permission4.LocationPermissionChecker
import permission4.PermissionMapper
import permission4.PermissionsGrantedChecker

/**
 * resumeCallback is a var so onDestroy can null it; after that, resumes invoke nothing.
 */
class PermissionTracker @AssistedInject constructor(
    private val permissionsGrantedHelper: PermissionChecker,
    private val permissionResultMapper: PermissionStatusChecker,
    private val shouldShowPermission: PermissionsGrantedChecker,
    private val getPermissions: PermissionMapper,
    private val permissionFragmentTypeDataListMapper: PermissionCoordinator,
    private val permissionHandler: PermissionContextHolder,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker,
    @Assisted private var resumeCallback: (() -> Unit)?
) : DefaultLifecycleObserver, PermissionHelper {

    /**
     * Each trackingValue is one character stored under a preference key, and getChipStyle
     * concatenates them.
     */
    enum class TrackingState(val trackingValue: String) {
        DENIED("D"),
        ALLOWED("A"), // Always allowed, _even_ if it’s in background
        ALLOWED_WHEN_IN_USE("U"),
        UNKNOWN("N") // Not asking for this permission yet
    }

    /**
     * Dagger supplies every other constructor argument; callers pass only the optional resume
     * callback, which defaults to null.
     */
    @AssistedFactory
    interface PermissionTrackerFactory {
        fun create(resumeCallback: (() -> Unit)? = null): PermissionTracker
    }

    companion object

    // Stored tracking values of location, bluetooth and notification joined together
    private fun getChipStyle(): String = TrackingState.UNKNOWN.trackingValue.let { unknown ->
        OptionalValue.ofNullable(AppUtils.getPreferences().getString("locationKey", null)).orElse(unknown) +
                OptionalValue.ofNullable(AppUtils.getPreferences().getString("bluetoothKey", null)).orElse(unknown) +
                OptionalValue.ofNullable(AppUtils.getPreferences().getString("notificationKey", null)).orElse(unknown)
    }

    /**
     * Both location types share one key, so when both appear in a trackPermissions list the later
     * one overwrites the earlier; types returning null are skipped.
     */
    private fun getPreferenceKey(permissionType: PermissionType?): String? {
        return when (permissionType) {
            PermissionType.LOCATION_INDOOR,
            PermissionType.LOCATION_GPS -> "locationKey"

            PermissionType.BLUETOOTH -> "bluetoothKey"
            PermissionType.NOTIFICATION -> "notificationKey"
            else -> null
        }
    }

    /**
     * apply updates the in-memory preferences at once, so reads later in the same trackPermissions
     * call already see the new value.
     */
    private fun saveTrackingValue(key: String, value: String) =
        AppUtils.getPreferences().edit().putString(key, value).apply()

    private fun updateTrackingValue(
        permissionType: PermissionType?,
        context: Context,
        key: String,
        granted: Boolean
    ) {
        // A key that was never written or still holds UNKNOWN stays UNKNOWN when not granted; any
        // other stored value, including an earlier ALLOWED, becomes DENIED, so a revoked
        // permission is recorded as denied.
        val unknownOrDenied =
            AppUtils.getPreferences().getString(key, null).let {
                when (it) {
                    null,
                    TrackingState.UNKNOWN.trackingValue -> TrackingState.UNKNOWN.trackingValue

                    else -> TrackingState.DENIED.trackingValue
                }
            }

        val result: String = when (permissionType) {
            // LOCATION_INDOOR ignores granted and reads location state itself: foreground
            // permission with unrestricted background gives ALLOWED, and foreground permission
            // alone gives ALLOWED_WHEN_IN_USE; when isBackgroundLocationRestricted is false,
            // foreground permission is enough for ALLOWED.
            PermissionType.LOCATION_INDOOR -> when {
                !permissionsGrantedHelper.isBackgroundLocationRestricted(context) &&
                        isForegroundLocationPermissionGranted.hasLocationPermission(context) -> TrackingState.ALLOWED.trackingValue

                isForegroundLocationPermissionGranted.hasLocationPermission(context) -> TrackingState.ALLOWED_WHEN_IN_USE.trackingValue
                else -> unknownOrDenied
            }

            else -> when {
                // LOCATION_GPS, BLUETOOTH and NOTIFICATION use the granted flag from
                // hasPermission, so BLUETOOTH below S records whether the adapter is on.
                granted -> TrackingState.ALLOWED.trackingValue

                else -> unknownOrDenied
            }
        }

        saveTrackingValue(key, result)
    }

    fun getPermissionRationale(
        activity: Activity,
        permissionType: PermissionType,
        isRetry: Boolean
    ): PermissionRationale {
        return permissionResultMapper.getStatus(activity, permissionType, isRetry)
    }

    fun shouldShowPermissionRationale(activity: Activity, permissionType: PermissionType): Boolean {
        return permissionResultMapper.shouldShowRationale(activity, permissionType)
    }

    /**
     * BLUETOOTH and NOTIFICATION reflect device state here, as decided in
     * PermissionChecker.hasPermission, not only runtime grants.
     */
    override fun isPermissionGranted(context: Context, permissionType: PermissionType): Boolean {
        return permissionsGrantedHelper.hasPermission(
            context,
            permissionType
        )
    }

    fun shouldShowPermissions(
        context: Context,
        requestPermissions: List<PermissionCoordinatorItem>
    ): Boolean {
        return shouldShowPermission.hasMissingPermission(
            context,
            requestPermissions
        )
    }

    fun getPermissionNames(
        context: Context,
        permissionType: PermissionType
    ): List<String> {
        return getPermissions.getRequiredPermissions(context, permissionType)
    }

    /**
     * Passes through PermissionChecker's nullable result, which is null below S when there is no
     * adapter.
     */
    fun isBluetoothOff(context: Context): Boolean? {
        return permissionsGrantedHelper.isBluetoothDisabled(context)
    }

    override fun isBluetoothEnabled(context: Context): Boolean {
        return permissionsGrantedHelper.isBluetoothEnabled(context)
    }

    fun mapPermissionItems(
        context: Context,
        permissionTypes: List<PermissionCoordinatorItem>
    ): List<PermissionFragmentData> {
        return permissionFragmentTypeDataListMapper.checkPermissions(
            context,
            permissionTypes
        )
    }

    /**
     * With resetToDenied, DENIED is written before updateTrackingValue runs, so its fallback
     * yields DENIED instead of UNKNOWN for anything not granted; for example, an unset, ungranted
     * bluetooth key ends as N normally but D with resetToDenied.
     */
    fun trackPermissions(
        permissionTypes: List<PermissionType>,
        context: Context,
        resetToDenied: Boolean
    ) {
        // oldValue is read before any writes, so the comparison at the end reflects only this
        // call's changes.
        getChipStyle().let { oldValue ->
            for (type in permissionTypes) {
                getPreferenceKey(type)?.let { key: String ->
                    isPermissionGranted(context, type).let { granted ->
                        if (resetToDenied) {
                            saveTrackingValue(key, TrackingState.DENIED.trackingValue)
                        }

                        updateTrackingValue(type, context, key, granted)
                    }
                }
            }

            getChipStyle().let { newValue ->
                if (oldValue != newValue || !AppUtils.getPreferences().getBoolean("permissionTrackingInitializedey", false)) {
                    AppUtils.getPreferences().edit().putBoolean("permissionTrackingInitializedey", true).apply()
                    AnalyticsTracker.getInstance().setDefaultParameters()
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing the callback stops later onResume events from calling it.
        resumeCallback = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume the owner reports while the callback is still set.
        resumeCallback?.invoke()
    }
}
