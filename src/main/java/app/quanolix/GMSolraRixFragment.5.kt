package app.quanolix

import permission.view.PermissionCoordinatorFragment
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.LinkPropertyJson
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import app.solrarix.GmSolraRixViewModel
import coroutines.createScope
import app.res.ThemeIds
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.LevelMarker
import permission4.LocationPermissionChecker
import geofence.GeofenceDataTrigger
import dordator.RealmLink
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentById
import org.androidannotations.annotations.ViewById

@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener, GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, SolraRixBottomSheet.OnStandListLoadedListener,
    PermissionCoordinatorFragment.DecisionListener, CoroutineScope by createScope("GMSolraRix") {

    companion object {
        private const val MAP_FRAGMENT_TAG = "map"

        private const val DEFAULT_ZOOM = 15f
    }

    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    @FragmentById(resName = MAP_FRAGMENT_TAG, childFragment = true)
    protected lateinit var mapFragment: SupportMapFragment

    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory

    @Inject
    lateinit var solraRixController: SolraRixController

    @Inject
    lateinit var solraRixDataProvider: GeofenceDataTrigger

    @Inject
    lateinit var connectivityChecker: LocationPermissionChecker

    private var featureCache: Boolean? = null
    /**
     * The result is cached after the first call; with both flags fixed at true it always returns
     * true.
     */
    private fun isFeatureEnabled(): Boolean {
        if (featureCache != null) return featureCache == true
        val isGmType =  true
        val isEnabled = true
        featureCache = isGmType && isEnabled
        return featureCache == true
    }

    private val viewModel: GmSolraRixViewModel by lazy {
        // The activity scope shares this ViewModel and its selections with other fragments of the
        // same activity.
        ViewModelProvider(requireActivity())[GmSolraRixViewModel::class.java]
    }

    private lateinit var permissionItems: List<PermissionCoordinatorItem>

    private lateinit var googleMap: GoogleMap
    private lateinit var mapMarkerManager: MapMarkerManager
    private lateinit var polygonManager: PolygonManager
    private lateinit var standLogoManager: StandLogoManager

    private var lastZoom: Float? = null
    private var cameraIdleJob: Job? = null

    private var selectedMarker: Marker? = null
    private var currentLevel: String? = null
    private var currentSource: String? = null
    private var locationCircle: Circle? = null

    private lateinit var solraRixData: SolraRix

    private var visibleHalls: List<HallMarker> = emptyList()

    // category ids per root category id
    private var categoryMap: Map<String, Set<String>> = emptyMap()

    protected open fun getHallId() = requireActivity().intent.getStringExtra("hall_id")

    private var currentHallId: String? = null

    open fun getStartZoomLevel(solraRixData: SolraRix?, selectedLevelId: String?): Double {
        if (solraRixData != null && selectedLevelId != null) {
            val level = solraRixData.levels.firstOrNull { it.name == selectedLevelId }
            level?.startZoomLevel?.let {
                // A level's start zoom is used only if the map can actually zoom that far;
                // otherwise the default of 15 applies.
                if (googleMap.maxZoomLevel >= it) return it
            }
        }
        return DEFAULT_ZOOM.toDouble()
    }

    /**
     * The threshold is the same DEFAULT_ZOOM of 15 used as the start-zoom fallback.
     */
    private fun isZoomedOut() = googleMap.cameraPosition.zoom < DEFAULT_ZOOM

    protected open fun getPermissionStrings(): List<PermissionCoordinatorItem>? {
        return permissionItems
    }

    // Helper method to create a LatLngBounds object from a hall plan data
    protected open fun getBounds(solraRixData: SolraRix?, selectedLevelId: String?): LatLngBounds {
        var result: LatLngBounds? = null
        if (solraRixData != null ) {
            val builder = LatLngBounds.builder()
            var hasValue = false
            if(solraRixData.anchors.isNotEmpty()) {
                // get bounds from anchor points
                solraRixData.anchors.forEach {
                    hasValue = true
                    builder.include(it)
                }
            } else {
                // if no anchor points are available, use the compass position and the size to calculate the bounds
                val compass = solraRixData.compass
                val compassPosition = compass.first
                val compassBearing = compass.second
                val width: Double = solraRixData.width
                val height: Double = solraRixData.height
                // width and height are given in meters
                val topRightLocation = LatLng(compassPosition.latitude, compassPosition.longitude)
                // Offsets are in meters along a heading in degrees clockwise from north; for
                // example, width 200 and bearing 270 give a point 200 m due west of the compass
                // position.
                val topLeftLocation = SphericalUtil.computeOffset(topRightLocation, width, compassBearing)
                val bottomLeftLocation = SphericalUtil.computeOffset(topRightLocation, width, compassBearing - 90.0)
                val bottomRightLocation = SphericalUtil.computeOffset(bottomLeftLocation, height, compassBearing)

                hasValue = true
                builder.include(topRightLocation).include(topLeftLocation).include(bottomLeftLocation).include(bottomRightLocation)

            }
            // hasValue is false only for a plan whose anchors are empty and whose compass branch
            // was skipped, which the branch above never allows, so build() does not see an empty
            // builder.
            result = if(hasValue)
                builder.build()
            else
                null
        }
        // Only a null plan reaches this fixed fallback box, because the builder above always
        // receives at least one point once the plan exists.
        return result
                ?: LatLngBounds(LatLng(52.043042, 8.924138), LatLng(52.040464, 8.935882))
    }

    protected open fun setCameraBounds(bounds: LatLngBounds) {
        // Only the camera target is limited, so edges outside the bounds can still appear on
        // screen.
        googleMap.setLatLngBoundsForCameraTarget(bounds)
    }

    private fun observeLiveData() {
        viewModel.selectedPoiRootCategoryId.observe(viewLifecycleOwner) {
            // Selecting the hall's own id clears the filter instead of filtering by it.
            currentHallId = if (getHallId() == it) null else it
            launch {
                // LiveData can emit before the plan has loaded; this check avoids an
                // UninitializedPropertyAccessException.
                if (::solraRixData.isInitialized) {
                    solraRixData.levels.forEach { level -> handlePoiVisibilities(level) }
                }
            }
        }

        viewModel.selectedPoiCategories.observe(viewLifecycleOwner) { newCategories ->
            if (newCategories != null)
                categoryMap = newCategories
            launch {
                if (::solraRixData.isInitialized) {
                    solraRixData.levels.forEach { level -> handlePoiVisibilities(level) }
                }
            }
        }
    }

    private suspend fun handlePoiVisibilities(level: LevelMarker) {

        // a selected root category without sub-categories filters by its own id
        val categories = currentHallId?.let { id ->
            categoryMap[id]?.takeIf { it.isNotEmpty() } ?: setOf(id)
        } ?: emptySet()

        // getValue throws NoSuchElementException if the level has no entry in poisByLevel.
        updateCategoryCheckStates(solraRixData.poisByLevel.getValue(level), categories)

        solraRixData.poisByLevel.getValue(level).forEach { poi ->
            if (!poi.isVisible && categories.isNotEmpty()) {
                mapMarkerManager.removeMapItem(poi)
            } else {
                val markerManager = mapMarkerManager
                val zIndex: suspend () -> Float = { poi.zIndex }
                // Map objects must be changed on the main thread, and this suspend function is
                // launched from a coroutine.
                withContext(Dispatchers.Main) {
                    markerManager.addMarker(poi, zIndex)
                }

                val filteredMarkerManager = mapMarkerManager
                val filteredZIndex: suspend () -> Float = { poi.zIndex }
                withContext(Dispatchers.Main) {
                    filteredMarkerManager.addFilteredMarker(poi, filteredZIndex)
                }
            }
        }
        mapMarkerManager.updateMarkerVisibilities(solraRixData.poisByLevel.getValue(level))
    }

    private suspend fun handlePolygonVisibilities(level: LevelMarker, visibleLevels: List<HallMarker>, visibleLevelsToRemove: Set<HallMarker>) {
        // Below the default zoom the whole level's stands and units are dropped; otherwise only
        // halls leaving the view lose theirs and all visible halls get theirs added.
        if(isZoomedOut()) {
            // remove all stands and units of the level

            polygonManager.removePolygons(solraRixData.standsByHall.forLevel(level))

            polygonManager.removePolygons(solraRixData.unitsByStand.forLevel(level))
        } else {
            // remove stands and units of halls that are no longer visible
            val formerStands = solraRixData.standsByHall.forHalls(visibleLevelsToRemove)
            polygonManager.removePolygons(formerStands)

            val formerUnits = solraRixData.unitsByStand.forHalls(visibleLevelsToRemove)
            polygonManager.removePolygons(formerUnits)

            visibleLevels.forEach { currentLevel ->
                polygonManager.addPolygons(solraRixData.standsByHall.forHall(currentLevel))

                polygonManager.addPolygons(solraRixData.unitsByStand.forHall(currentLevel))
            }
        }
    }

    private fun toLinkInfos(linkProperties: List<LinkPropertyJson>): List<RealmLink> {
        // There is one link per property, in the same order.
        val linkInfos = ArrayList<RealmLink>(linkProperties.size)
        linkProperties.forEach {
            val linkInfo = RealmLink()
            linkInfo.prefix = it.name.currentLocale
            linkInfo.host = it.actionType
            linkInfo.path = it.actionParam
            linkInfos.add(linkInfo)
        }

        return linkInfos
    }

    /**
     * The permission check goes through a helper that lint cannot follow, hence the suppression.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocationIfGranted() {
        if (connectivityChecker.hasLocationPermission(activity)) {
            enableMyLocation()
        }
    }

    private var accuracyMarker: Marker? = null

    private fun showLevelMarker(levelId: String?, sourceId: String?, levelMarkerPosition: LatLng) {
        if (!isFeatureEnabled()) return

        // Avoid re-creating same marker
        if (levelId == currentLevel && sourceId == currentSource && accuracyMarker != null) return

        val builder = c4.b_2(context)
        builder.f(Color.WHITE)
        builder.g(4, 2, 4, 2)
        builder.j(ThemeIds.labelStyle)

        val bitmap: Bitmap = builder.d("Level: ${levelId ?: "?"} | Source: $sourceId")

        // The old label is removed first so that at most one label marker exists.
        accuracyMarker?.remove()

        accuracyMarker = googleMap.addMarker(
            MarkerOptions()
                .position(levelMarkerPosition)
                .anchor(0.5f, 1.75f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
    }
}
