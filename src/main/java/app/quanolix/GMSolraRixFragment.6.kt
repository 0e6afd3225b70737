package app.quanolix

import android.widget.RadioButton
import app.binding.SolraRixBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.res.OnboardingConfig
import app.res.UserLocationConfig
import coroutines.createScope
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import de.elmenex.messeapp.core.view.bind
import extensions.hide
import extensions.show
import geofence.GeoFenceManager
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.PoiMapItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import solrarix.options.MarkerVisibility
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById
import permission.view.PermissionCoordinatorFragment
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment :
    ComponentFragment(),
    OnMapReadyCallback,
    GoogleMap.OnPolygonClickListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener,
    SolraRixBottomSheet.OnStandListLoadedListener,
    PermissionCoordinatorFragment.DecisionListener,
    CoroutineScope by createScope("GMSolraRix") {

    @Inject
    lateinit var solraRixController: SolraRixDataManager

    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory
    private lateinit var mapMarkerManager: MapMarkerManager

    @Inject
    lateinit var polygonManagerFactory: PolygonManager.Factory
    private lateinit var polygonManager: PolygonManager

    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory
    private lateinit var standLogoManager: StandLogoManager

    @Inject
    lateinit var eventTracker: OnboardingConfig

    @Inject
    lateinit var mapEventsTracker: GeoFenceManager

    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    @FragmentArg
    protected var hallId: String? = null

    @FragmentArg
    protected var hallIds: Array<String> = emptyArray()

    private var locationCircle: Circle? = null
    private var cameraJob: Job? = null
    private var hasAppearedBefore: Boolean? = null
    private lateinit var googleMap: GoogleMap

    private lateinit var solraRixData: SolraRix

    private val filterButtons = mutableMapOf<String, RadioButton>()

    private lateinit var viewBinding: SolraRixBinding

    private suspend fun handleStandMarkerVisibilities(hall: HallMarker) {
        if (markerSettings.standMarkerVisibility == MarkerVisibility.NONE) {
            mapMarkerManager.showMarkers(solraRixData.standsByHall[hall])
            mapMarkerManager.hideMarkers(solraRixData.standsByHall[hall])
            return
        }
        val markers = ArrayList<Marker>()
        // The markers are gathered through the callback so that the max-zoom branch can set their
        // alpha directly.
        mapMarkerManager.addMarkers(solraRixData.standsByHall[hall]) { marker -> markers.add(marker) }
        // At the highest zoom level every stand marker is shown fully opaque
        if (googleMap.cameraPosition.zoom == googleMap.maxZoomLevel) {
            for (marker in markers) {
                marker.alpha = 1.0f
            }
            return
        }
        mapMarkerManager.updateMarkerVisibilities(solraRixData.standsByHall[hall])
    }

    private fun updateIconMarkers() {
        launch {
            // Icons for halls and stands must finish loading before any are shown. This coroutine
            // suspends here until they do.
            solraRixController.loadIcons(solraRixData.hallsByLevel + solraRixData.standsByHall)
            // While loading, only the hall icons of the current level are drawn. Otherwise stand
            // icons are drawn for every hall visible on the map.
            if (isLoadingState()) {
                mapMarkerManager.showHallIcons(solraRixData.hallsByLevel[solraRixState.value])
                return@launch
            }
            for (hall in getVisibleHalls(googleMap, solraRixState.value)) {
                mapMarkerManager.showStandIcons(solraRixData.standsByHall[hall])
            }
        }
    }

    private fun hideBottomSheet() {
        // BottomSheetBehavior.from throws IllegalArgumentException unless composeFourth's parent
        // is a CoordinatorLayout with this behavior attached.
        BottomSheetBehavior.from(viewBinding.composeFourth).state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun updatePermissionsBanner() {
        // Check the last time the banner was displayed
        val lastDisplayTime = keyValueStorage.getValue(
            KeyValueStore.StoreKey.GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME,
            0L
        )

        // If the banner has been shown recently, don't show it again
        val currentTime = System.currentTimeMillis()
        // For example, an interval of 30 minutes gives a threshold of 1,800,000 ms. The stored
        // default of 0 makes the difference the whole current epoch time, so a banner never shown
        // before always passes this check.
        if ((currentTime - lastDisplayTime) < TimeUnit.MINUTES.toMillis(sheetSettings.solraRixPermissionBannerIntervalMinutes)) {
            return
        }

        // Show the permissions banner only while the blue dot is enabled and not all permissions are granted
        val banner = viewBinding.composeSecond
        if (sheetSettings.solraRixUserLocationConfig != UserLocationConfig.BlueDotOff &&
            !areAllPermissionsGranted()
        ) {
            show(banner)
            viewBinding.composeSecond.setContent {
                PermissionsBannerContent(
                    missingPermissions,
                    ::onPermissionsBannerClick,
                    ::onPermissionsBannerDismiss
                )
            }
        } else {
            hide(banner)
        }
    }

    private fun setupBottomSheet() {
        // The sheet button is shown only when the sheet is hidden or in state 7. The location flag
        // is set true only when the sheet is hidden, and only then is the stand deselected.
        bottomSheet.bind(viewLifecycleOwner, childFragmentManager) { _, newState ->
            if (newState != BottomSheetBehavior.STATE_HIDDEN && newState != 7) {
                updateSheetButtonVisibility(false)
            } else {
                updateSheetButtonVisibility(true)
                updateLocationFlag(newState == BottomSheetBehavior.STATE_HIDDEN)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    deselectStand()
                }
            }
            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // The first hallIds entry is used as a key into standsById. If the array is empty
                // or the key is unknown, the lookup is null and no polygon is revealed.
                val stand = solraRixData.standsById[hallIds.firstOrNull()]
                if (stand != null) {
                    polygonManager.showItemIfHidden(stand, getMapBounds(googleMap))
                }
            }
        }
        bottomSheet.setOnStandListLoadedListener(this)
        // This runs only while isCreated is false, so the stand for the first id is opened on the
        // first setup and not on later ones.
        if (!isCreated) {
            hallIds.firstOrNull()?.let { id -> showStandInfo(solraRixData.standsById[id]) }
        }
    }

    private fun updatePoiMarkers(poi: PoiMapItem, show: Boolean, fitMap: Boolean) {
        launch {
            val poiMarkers = solraRixController.collectPoiMarkers(poi, show)
            poi.setMarkerOptions(poiMarkers)
            mapMarkerManager.removeMapItem(poi)
            // The old POI markers are removed in every case. When fitMap is false, the POI keeps
            // its new marker options but nothing is drawn again.
            if (fitMap.not()) return@launch
            mapMarkerManager.showMarkers(poi)
            mapMarkerManager.updateMarkerVisibilities(listOf(poi))
        }

    }

    private fun updateCurrentLocationButton() {
        if (sheetSettings.solraRixUserLocationConfig == UserLocationConfig.BlueDotOff) {
            hide(viewBinding.btnCurrentLocation)
        } else {
            show(viewBinding.btnCurrentLocation)
            // The click listener is attached only when the blue dot is not turned off.
            viewBinding.btnCurrentLocation.setOnClickListener { onLocateClick(it) }
        }

    }

    companion object
}
