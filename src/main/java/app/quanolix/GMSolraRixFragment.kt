package app.quanolix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.coroutines.createScope
import app.solrarix.GmSolraRixViewModel
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.PassageMapItem
import app.solrarix.marker.PoiMapItem
import app.solrarix.marker.StandMarker
import app.positioning.PositioningController
import app.config.DynamicConfigProvider
import app.geofence3.ForegroundServiceStarter
import app.res.AppStrings
import app.res.CoreApplication
import app.res.OnboardingConfig
import app.res.TopicManager
import app.permission.PermissionTracker
import app.interests2.IsDebugModeEnabled
import app.binding.SolraRixBinding
import geofence.GeofenceDataTrigger
import geofencing.GeoFencingController
import solrarix.MarkerVisibilityLoader
import location.GeoFenceManager
import location.GeoFencingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import permission.view.PermissionCoordinatorFragment
import permission4.GeoFenceAvailability
import permission4.LocationPermissionChecker
import statemachine.StateMachineLogRepository
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPointJson
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import javax.inject.Inject
import kotlin.math.max
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.FragmentById
import org.androidannotations.annotations.ViewById

/**
 * Hall plan screen on Google Maps. It shows stands, halls, POIs and passages per level, reacts to
 * camera, polygon, marker and map clicks, and coordinates the location and Bluetooth permissions.
 */
@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback,
    GoogleMap.OnPolygonClickListener, GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, SolraRixBottomSheet.OnStandListLoadedListener,
    PermissionCoordinatorFragment.Listener,
    CoroutineScope by createScope("GMSolraRix") {

    @Inject
    lateinit var stateStore: StateMachineLogRepository<GeoFencingController>

    @Inject
    lateinit var bluetoothHelper: GeoFencingManager

    @Inject
    lateinit var actionDispatcher: PositioningController

    @Inject
    lateinit var debugModeEnabled: IsDebugModeEnabled

    @Inject
    lateinit var solraRixLoader: ForegroundServiceStarter

    @Inject
    lateinit var analyticsTracker: GeoFenceManager

    @Inject
    lateinit var solraRixController: SolraRixController

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    @Inject
    lateinit var markerVisibilityLoader: MarkerVisibilityLoader

    @Inject
    lateinit var geofenceDataTrigger: GeofenceDataTrigger

    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    private lateinit var mapMarkerManager: MapMarkerManager

    @Inject
    lateinit var polygonManagerFactory: PolygonManager.PolygonManagerFactory

    private lateinit var polygonManager: PolygonManager

    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory

    private lateinit var standLogoManager: StandLogoManager

    @Inject
    lateinit var eventTracker: OnboardingConfig

    @Inject
    lateinit var onboardingConfig: OnboardingConfig

    @Inject
    lateinit var mapConfig: TopicManager

    @Inject
    lateinit var keyValueStorage: KeyValueStore

    @FragmentById(childFragment = true, resName = "map")
    protected lateinit var mapFragment: SupportMapFragment

    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    @FragmentArg
    @JvmField
    protected var hallId: String? = null

    @FragmentArg
    @JvmField
    protected var hallCodeArg: String? = null

    @Inject
    lateinit var viewModelFactory: GmSolraRixViewModel.AssistedFactory

    @Inject
    lateinit var coreApplication: CoreApplication

    @FragmentArg
    @JvmField
    protected var hallIds: Array<String> = arrayOf()

    private var featureCache: Boolean? = null

    @Inject
    lateinit var adapterFactory: PermissionTracker.PermissionTrackerFactory

    @Inject
    lateinit var connectivityChecker: LocationPermissionChecker

    @Inject
    lateinit var geoFencingActive: GeoFenceAvailability

    private lateinit var permissionHelper: PermissionTracker

    private lateinit var permissionList: List<PermissionCoordinatorItem>

    private lateinit var viewBinding: SolraRixBinding

    private lateinit var googleMap: GoogleMap

    private var locationCircle: Circle? = null

    private var accuracyMarker: Marker? = null

    private var selectedMarker: Marker? = null

    private lateinit var venueBounds: LatLngBounds

    private lateinit var solraRixData: SolraRix

    private var currentHallId: String? = null

    private var currentLevel: String? = null

    /**
     * The factory lambda runs only on first access to the view model, so poiCategories and
     * poiCategoryIds must be readable by then.
     */
    private val lazySolraRixViewModel = viewModels<GmSolraRixViewModel> {
        GmSolraRixViewModel.provideFactory(viewModelFactory, poiCategories, poiCategoryIds)
    }

    /**
     * Lazy, so poiState is read once on first access and not when the fragment is constructed.
     */
    private val solraRixState: MutableState<LevelMarker> by lazy {
        mutableStateOf(poiState)
    }

    private var cameraIdleJob: Job? = null
    private var cameraJob: Job? = null
    private var levelJob: Job? = null
    private var allPolygonsLoaded: Boolean = false
    private var lastZoom: Float? = null
    private var lastBearing: Float = 0f
    private var lastHallId: String? = null
    private val filterButtons = mutableMapOf<String, RadioButton>()

    private var cameraZoom: Float = 19.0f
    private var polygonMap: MutableMap<Polygon, StandMarker>? = mutableMapOf()
    private var polygonList: List<HallMarker> = listOf()
    private var categoryMap: Map<String, Set<String>> = mapOf()

    /**
     * The debug flag is read once and kept for the fragment's lifetime.
     */
    private val isFeatureEnabled: Boolean by lazy { debugModeEnabled.isEnabled() }
    private val loadedState by lazy { isLoadedState() }

    /**
     * Only PermissionCoordinatorFragment children get this fragment as their callback; other
     * fragments are ignored.
     */
    private val fragmentCallback: (FragmentManager, Fragment) -> Unit = { _, fragment ->
        when (fragment) {
            is PermissionCoordinatorFragment -> fragment.setCallback(this)
        }
    }

    // true when several stands were requested and each of them has a polygon on the map
    private fun areAllSelectedStandsShown(): Boolean =
        hallIds.size > 1 && polygonMap?.size == hallIds.size

    private fun setupViews() {
        setupClickListeners()
        observeViewModel()
        setupLocateButton()
        initPoiCatSheet()

        with(viewBinding) {
            btnZoom.setOnClickListener {
                // Resets rotation and tilt only; target and zoom stay as they are.
                val cameraPosition =
                    CameraPosition.Builder(googleMap.cameraPosition).bearing(0f).tilt(0f)
                        .build()
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                googleMap.animateCamera(cameraUpdate)
            }
        }

        // Geofence outlines are drawn only in debug mode.
        if (isFeatureEnabled) {
            addGeofencePolygons()
        }
    }

    private fun showSelectedHall() {
        val hallData = solraRixData

        // Only the first requested stand decides which hall is checked. An unknown stand or a
        // missing hallId yields a null key, which finds no hall and shows the error.
        val standHallId = hallData.stands[hallIds.firstOrNull()]?.feature?.properties?.hallId
        if (hallData.halls[standHallId] == null) {
            hasErrorFragment(true)
            Toast.makeText(context, AppStrings.hallNotFound, Toast.LENGTH_LONG).show()
        } else {
            // Stands without an entry are skipped. Each stand can have several polygons, so the
            // lists are flattened into one.
            val polygonOptions = hallIds.mapNotNull {
                hallData.stands[it]?.polygonOptions
            }.flatten()

            animateToPolygons(polygonOptions)
        }
    }

    private fun animateToLocation(latitude: Double, longitude: Double) {
        // Zooms in to at least 18 but never zooms out. For example, 15 becomes 18 and 20 stays 20.
        val zoomLevel = if (googleMap.cameraPosition.zoom < 18f) 18f else googleMap.cameraPosition.zoom
        val currentLatLng = LatLng(latitude, longitude)
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, zoomLevel))
    }

    /**
     * Yields null when a hall has no polygon or a POI or passage has no features, and the camera
     * does not move then.
     */
    private fun moveToSelection(q: ItemGroup): Unit? = when (q) {
        is StandMarker -> {
            val point = q.feature.properties
            moveToPoint(point.displayPoint)
        }

        is HallMarker -> polygonManager.findPolygon(q.id)?.let {
            animateToPolygon(it)
        }

        is PoiMapItem -> q.features.firstOrNull()?.position?.let { point ->
            animateToPoint(point)
        }

        is PassageMapItem -> q.features.firstOrNull()?.position?.let { point ->
            animateToPoint(point)
        }
    }

    private fun areAllPermissionsGranted(): Boolean {
        // Every permission is queried before combining the results. An empty list counts as all
        // granted.
        return permissionList.map { permissionHelper.isGranted(activity, it.type) }.all { it }
    }

    private fun isInVenueBounds(latitude: Double, longitude: Double): Boolean {
        // venueBounds must be assigned before this is called, or the lateinit access throws.
        return venueBounds.contains(LatLng(latitude, longitude))
    }

    private fun animateToPoint(point: LatLng) {
        // Gestures are turned off so a touch cannot interrupt the 800 ms animation. Nothing in
        // this method turns them back on.
        googleMap.uiSettings.isAllGesturesEnabled = false

        // Uses whichever is closer: three steps below the map's maximum or cameraZoom. With max 21
        // and cameraZoom 19 this gives max(18, 19) = 19.
        val zoomLevel = max(googleMap.maxZoomLevel - 3, cameraZoom)

        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(point, zoomLevel),
            800,
            createMapHelper(googleMap)
        )
    }

    /**
     * Returns null when no drawable can be loaded for resId.
     */
    private fun getMarkerIcon(resId: Int): BitmapDescriptor? {
        return ContextCompat.getDrawable(activity, resId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The drawable needs a positive intrinsic width and height, because createBitmap
            // rejects zero or negative sizes.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            drawable.draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    private fun moveToPoint(point: GeoPointJson) {
        val latLngPoint = LatLng(point.latitude, point.longitude)
        animateToPoint(latLngPoint)
    }

    private fun animateToPolygon(polygon: Polygon) {
        val bounds = getPolygonBounds(polygon)
        googleMap.uiSettings.isAllGesturesEnabled = false
        // newLatLngBounds with padding needs a laid-out map. The 100 px padding keeps the polygon
        // off the screen edges.
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, 100),
            800,
            createMapHelper(googleMap)
        )
    }

    private fun animateToPolygons(polygons: List<PolygonOptions>) {
        googleMap.uiSettings.isAllGesturesEnabled = false
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(computeBounds(polygons), 100),
            800,
            createMapHelper(googleMap)
        )
    }

    private fun getPolygonBounds(polygon: Polygon): LatLngBounds {
        // build() throws IllegalStateException if no point was included, so the polygon must have
        // at least one point.
        val boundsBuilder = LatLngBounds.builder()
        polygon.points.forEach { point -> boundsBuilder.include(point) }
        return boundsBuilder.build()
    }

    private fun getBoundsOfPolygons(polygons: List<PolygonOptions>): LatLngBounds {
        // As above, at least one point across all polygons is required or build() throws.
        val boundsBuilder = LatLngBounds.builder()
        polygons.forEach { polygon ->
            polygon.points.forEach { point -> boundsBuilder.include(point) }
        }
        return boundsBuilder.build()
    }

    private fun createPermissionList(): List<PermissionCoordinatorItem> {
        val list = ArrayList<PermissionCoordinatorItem>()
        // Indoor and GPS location are exclusive; exactly one of them is always requested.
        if (analyticsTracker.isIndoorLocationEnabled()) {
            list.add(PermissionCoordinatorItem(PermissionType.LOCATION_INDOOR, true))
        } else {
            list.add(PermissionCoordinatorItem(PermissionType.LOCATION_GPS, true))
        }
        // Bluetooth is requested only when the helper reports it enabled. Every item is added with
        // the flag true.
        if (bluetoothHelper.isBluetoothEnabled()) {
            list.add(PermissionCoordinatorItem(PermissionType.BLUETOOTH, true))
        }
        return list
    }

    /**
     * Check if a hall other than the current one has been selected and clear the highlight if so.
     *
     * @param newHallId new Hall ID
     */
    private fun onHallChanged(newHallId: String?): Boolean {
        return when {
            // A null id never counts as a change. True is returned only when the highlight was
            // cleared.
            newHallId != null && newHallId != solraRixState.value.hallId -> {
                clearHighlight()
                true
            }
            else -> false
        }
    }

    /**
     * Items without categories are skipped. Duplicates are removed before sorting by name.
     */
    private fun getAllCategories(): List<GeoPoiCategoryJson> = solraRixData.poiItems
        .mapNotNull { it.feature.properties.group.categories }
        .flatten()
        .distinct()
        .sortedBy { it.name }

    private fun updateCategoryCheckStates(
        chipGroups: Set<PoiMapItem>,
        activeCategories: Set<String>
    ) {
        // With no active category every chip ends unchecked. The loop below yields false for an
        // empty set as well.
        if (activeCategories.isEmpty()) {
            chipGroups.forEach { it.setChecked(false) }
        }
        for (chipGroup in chipGroups) {
            val stand = chipGroup.feature
            val featureGroup = stand.properties.group
            // A chip is checked when any entry on the category path of any of its categories is
            // active. Items without categories stay unchecked.
            val categories = featureGroup.categories?.flatMap { getCategoryPath(it) }
                ?.any { activeCategories.contains(it.id) } ?: false
            chipGroup.setChecked(categories)
        }
    }

    private fun onBackClicked(view: View) {
        pageManager.navigator().startPage().displayRoot()
    }

    companion object

    private fun GoogleMap.findPolygonsAtCameraTarget(state: LevelMarker): List<HallMarker> {
        val cameraPosition = cameraPosition.target
        // Tests the camera target against the bounding box of each hall's polygons, not the exact
        // outline. Overlapping boxes can therefore return several halls.
        return solraRixData.levelIndex.hallsOn(state).filter { group ->
            getBoundsOfPolygons(group.polygonOptions).contains(cameraPosition)
        }
    }

    private fun getVisibleMapRect(map: GoogleMap): Rect {
        val projection = map.projection
        val nearRight = projection.toScreenLocation(projection.visibleRegion.nearRight)

        // the visible part of the map ends where the bottom sheet begins
        val mapViewBottom = bottomSheet.top

        // Left and top are fixed at 0. Right is the screen x of the near-right visible corner.
        return Rect(0, 0, nearRight.x, mapViewBottom)
    }

}
