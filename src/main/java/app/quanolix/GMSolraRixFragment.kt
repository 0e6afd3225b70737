/*
 * Shows a venue map on Google Maps with levels, halls, stands, POIs, passages and the user's
 * position, and keeps the map and its bottom sheets in step with selections and camera moves.
 * onViewsReady asks for the map, and onMapReady then builds the polygon, marker and logo managers,
 * loads the map data in a coroutine and only afterwards sets up views, the camera, the initial
 * selection and position observation. Camera moves schedule throttled visibility jobs that find
 * the halls under the camera target and update polygons, markers and logos for them. Switching the
 * level goes through selectPoiByKey and setMapItemsForLevel, and positioning updates go through
 * applyPosition to the location overlay. googleMap and solraRixData are lateinit and are set only
 * in onMapReady, so several entry points check isInitialized before using them.
 */
package app.quanolix

import app.booth.BoothRepository
import app.core.ImageLoader
import app.core.ModuleConfig
import app.core.PermissionHelper
import app.favorites.FavoritesRepository
import app.geofence.GeofenceController
import app.inject.Deferred
import app.location.LocationSource
import app.maps.MapStyleLoader
import app.markers.MarkerIconCache
import app.navigation.NavigationState
import app.navigation.Navigator
import app.overlay.OverlayManager
import app.routing.RouteCalculator
import app.routing.RouteRenderer
import app.search.SearchController
import app.tracking.ScreenTracker
import de.elmenex.messeapp.core.tools.NetworkState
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
import app.solrarix.CategoryEvent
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
import app.res.CoreApplication
import app.res.OnboardingConfig
import app.res.DynamicConfig
import app.res.TopicManager
import app.permission.PermissionTracker
import app.interests2.IsDebugModeEnabled
import app.binding.SolraRixBinding
import geofence.GeofenceDataTrigger
import geofencing.GeoFencingController
import solrarix.MarkerVisibilityLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import permission.view.PermissionCoordinatorFragment
import permission4.GeoFenceAvailability
import permission4.LocationPermissionChecker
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
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.data.confirmation.RealmIdentifiedItem
import geofencing.GeoFenceManager
import geofencing.GeoFencingManager
import app.solrarix.marker.PermissionTexts
import app.solrarix.marker.StyledPolygon
import app.res.ResourceIds
import kotlin.math.min
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.listutil.ListUtils
import app.product.Product
import de.elmenex.di.R as ResR
import app.res.UserLocationConfig
import customentity.CustomEntity
import de.elmenex.messeapp.core.tools.AppUtils
import eventdate.EventDate
import bradaro.StandBinding
import io.realm.RealmResults
import java.util.Date
import kotlinx.coroutines.delay
import promotion.Promotion
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.solrarix.marker.LevelFeature
import app.solrarix.marker.StandFeature
import android.annotation.SuppressLint
import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.ui.IconGenerator
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.LinkPropertyJson
import app.res.ThemeIds
import dordator.RealmLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import solrarix.options.MarkerVisibility
import java.util.concurrent.TimeUnit
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.category3.Geofence
import app.extensions.hide
import app.extensions.show
import app.res.ColorIds
import app.res.DrawableIds
import app.ui.AppTheme
import com.google.android.gms.maps.model.CircleOptions
import geolocation.GeoLocationData
import events2.MapEvent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.FragmentOnAttachListener
import com.google.android.gms.maps.model.MapStyleOptions
import events.FavoritesChangedEvent
import app.extensions.makeInvisible
import kotlinx.coroutines.cancel
import app.solrarix.marker.MapMarkerTag
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.PlaceType
import org.androidannotations.annotations.AfterViews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import de.elmenex.di.R

/**
 * Implements the map, bottom sheet and permission callbacks itself and is its own CoroutineScope
 * through createScope, so every bare launch below runs in that scope until onDestroy cancels it.
 */
@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback,
    GoogleMap.OnPolygonClickListener, GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, SolraRixBottomSheet.OnStandListLoadedListener,
    PermissionCoordinatorFragment.DecisionListener,
    CoroutineScope by createScope("GMSolraRix") {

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

    /**
     * Gives the marker options for a POI in updatePoiMarkers and receives the hall and stand
     * groups in updateIconMarkers.
     */
    @Inject
    lateinit var solraRixController: SolraRixDataManager

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    /**
     * When loadMarkerVisibility returns MarkerVisibility.NONE, handleStandMarkerVisibilities takes
     * its early exit for stand markers.
     */
    @Inject
    lateinit var markerVisibilityLoader: MarkerVisibilityLoader

    @Inject
    lateinit var geofenceDataTrigger: GeofenceDataTrigger

    /**
     * Builds mapMarkerManager from the GoogleMap in onMapReady; the manager is lateinit, so
     * nothing may use it before the map is ready.
     */
    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    internal lateinit var mapMarkerManager: MapMarkerManager

    /**
     * Builds polygonManager in onMapReady, where its click and removal listeners are set as well.
     */
    @Inject
    lateinit var polygonManagerFactory: PolygonManager.PolygonManagerFactory

    internal lateinit var polygonManager: PolygonManager

    /**
     * Called as a function with the map in onMapReady to create standLogoManager.
     */
    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory

    internal lateinit var standLogoManager: StandLogoManager

    @Inject
    lateinit var eventTracker: OnboardingConfig

    @Inject
    lateinit var onboardingConfig: OnboardingConfig

    @Inject
    lateinit var mapConfig: TopicManager

    /**
     * Stores the last display time of the permissions banner, read by updatePermissionsBanner.
     */
    @Inject
    lateinit var keyValueStorage: KeyValueStore

    /**
     * Child map fragment found by resource name; getMapAsync on it leads to onMapReady.
     */
    @FragmentById(childFragment = true, resName = "map")
    protected lateinit var mapFragment: SupportMapFragment

    /**
     * Sheet for stand and POI details; its state callbacks are wired in setupBottomSheet.
     */
    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    /**
     * the initially selected hall id
     */
    @FragmentArg
    @JvmField
    protected var hallId: String? = null

    /**
     * the initially selected poi id
     */
    @FragmentArg
    @JvmField
    protected var hallCodeArg: String? = null

    /**
     * Used by lazySolraRixViewModel to build the view model with the category lists.
     */
    @Inject
    lateinit var viewModelFactory: GmSolraRixViewModel.AssistedFactory

    @Inject
    lateinit var coreApplication: CoreApplication

    /**
     * the initially selected stand ids
     */
    @FragmentArg
    @JvmField
    protected var hallIds: Array<String> = arrayOf()

    // Pending result of the location permission request, applied with the next position update
    private var featureCache: Boolean? = null

    @Inject
    lateinit var adapterFactory: PermissionTracker.PermissionTrackerFactory

    /**
     * Its location permission check decides whether enableMyLocationIfGranted turns on the
     * built-in my-location layer.
     */
    @Inject
    lateinit var connectivityChecker: LocationPermissionChecker

    /**
     * onDestroyView asks it whether a geofence is active before it sends MapEvent.Idle.
     */
    @Inject
    lateinit var geoFencingActive: GeoFenceAvailability

    /**
     * Assigned in onViewCreated from permissionTracker; createPermissionList and
     * areAllPermissionsGranted both depend on it, so they must not run before then.
     */
    internal lateinit var permissionHelper: PermissionHelper

    // Set by FragmentFieldInjector.
    @JvmField var moduleConfig: ModuleConfig? = null
    @JvmField var hallModuleConfig: ModuleConfig? = null
    @JvmField var imageLoader: ImageLoader? = null
    @JvmField var locationSource: LocationSource? = null
    @JvmField var navigator: Navigator? = null
    @JvmField var markerIconCache: Deferred<MarkerIconCache>? = null
    @JvmField var boothRepository: BoothRepository? = null
    @JvmField var searchController: SearchController? = null
    @JvmField var solraRixSettings: SolraRixSettings? = null
    @JvmField var screenTracker: ScreenTracker? = null
    @JvmField var routeCalculator: RouteCalculator? = null
    @JvmField var routeRenderer: RouteRenderer? = null
    @JvmField var networkState: NetworkState? = null
    @JvmField var solraRixPresenterFactory: SolraRixPresenter.Factory? = null
    @JvmField var mapStyleLoaderFactory: MapStyleLoader.Factory? = null
    @JvmField var markerAdapterFactory: SolraRixMarkerAdapter.Factory? = null
    @JvmField var favoritesRepository: FavoritesRepository? = null
    @JvmField var navigationState: NavigationState? = null
    @JvmField var layerLoaderFactory: SolraRixLayerLoader.Factory? = null
    @JvmField var geofenceController: GeofenceController? = null
    @JvmField var overlayManagerFactory: OverlayManager.Factory? = null

    /**
     * Getter with no state of its own: it reads permissionItems, which is lateinit and filled in
     * onViewCreated, so any earlier read throws.
     */
    private val permissionList: List<PermissionCoordinatorItem> get() = permissionItems

    /**
     * Bound from the fragment view in onViewCreated.
     */
    internal lateinit var viewBinding: SolraRixBinding

    /**
     * Set at the start of onMapReady; applyPosition and selectPoiByKey return early while it is
     * unset.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * Accuracy circle around the user position; it is created on the first overlay update, moved
     * on later ones and removed by clearHighlight.
     */
    private var locationCircle: Circle? = null

    /**
     * Holds the debug label marker from showLevelMarker, which shows level and source;
     * updateLocationOverlay moves it with the position.
     */
    private var accuracyMarker: Marker? = null

    /**
     * Flat arrow marker at the user position, rotated by the reported bearing.
     */
    private var selectedMarker: Marker? = null

    /**
     * Venue bounds from the repository, set in onMapReady and used for the initial camera fit, the
     * camera target limit and isInVenueBounds.
     */
    private lateinit var venueBounds: LatLngBounds

    /**
     * Assigned inside the onMapReady coroutine after repository.getData() returns; everything
     * reading it must run after that or check isInitialized.
     */
    internal lateinit var solraRixData: SolraRix

    /**
     * Selected POI root category id from the view model, or null when it equals getHallId();
     * handlePoiVisibilities turns it into the category filter.
     */
    private var currentHallId: String? = null

    /**
     * Compared with the incoming level id in showLevelMarker to decide whether the debug label
     * must be redrawn.
     */
    internal var currentLevel: String? = null

    /**
     * The factory reads both category lists from solraRixData, so the first access to
     * solraRixViewModel must come after the data is loaded; observeLiveData in setupViews is where
     * that first happens.
     */
    private val lazySolraRixViewModel = viewModels<GmSolraRixViewModel> {
        GmSolraRixViewModel.provideFactory(viewModelFactory, getAllCategories(), getRootCategories())
    }

    /**
     * The current level shown on the map. It is computed on first read from findInitialLevel, so
     * solraRixData must be set by then, and levels.first() throws when there are no levels.
     */
    internal val solraRixState: MutableState<LevelMarker> by lazy {
        mutableStateOf(findInitialLevel() ?: solraRixData.levels.first())
    }

    /**
     * The throttled visibility job from runVisibilityJobScheduler; it is cleared when that job
     * completes, and while it is set, unforced camera moves reuse it.
     */
    private var cameraIdleJob: Job? = null
    /**
     * The visibility update launched at the end of each scheduled job; the next job joins it, and
     * removeLayersOfLevels cancels it before removing layers.
     */
    private var cameraJob: Job? = null
    /**
     * Job running setMapItemsForLevel for the current level; restartLevelJob cancels it before
     * starting a new one.
     */
    private var levelJob: Job? = null
    /**
     * Runs the ViewModelObserverCollector started at the end of onMapReady.
     */
    private var levelObserverJob: Job? = null
    private var allPolygonsLoaded: Boolean = false
    /**
     * Zoom recorded by the last visibility pass; onCameraMove compares against it to skip passes
     * that would change nothing.
     */
    private var lastZoom: Float? = null
    /**
     * Bearing recorded by the last visibility pass, used together with lastZoom.
     */
    private var lastBearing: Float = 0f
    private var lastHallId: String? = null
    /**
     * Level buttons keyed by level id; updateLevelButtons checks the one whose tag equals the
     * selected key and unchecks the rest.
     */
    private val filterButtons = mutableMapOf<String, RadioButton>()

    /**
     * Zoom needed to fit every hall of the current level; a camera zoom below it makes isZoomedOut
     * true. selectPoiByKey recomputes it.
     */
    private var cameraZoom: Float = 19.0f
    /**
     * Red highlight polygons added in multi-stand mode, mapped to their stands; replacePolygons
     * removes them from the map and empties the map.
     */
    private var polygonMap: MutableMap<Polygon, StandMarker>? = mutableMapOf()
    /**
     * Halls found under the camera target in the last visibility pass.
     */
    private var polygonList: List<HallMarker> = listOf()

    // category ids per root category id
    private var categoryMap: Map<String, Set<String>> = emptyMap()

    /**
     * Read once from debugModeEnabled; it controls the geofence outlines, the debug label, drawing
     * off-floor positions and whether the camera is held inside the venue.
     */
    private val isFeatureEnabled: Boolean by lazy { debugModeEnabled.isActive() }
    private val loadedState by lazy { isLoaded }

    /**
     * Called for every fragment attached to the activity's fragment manager, so a
     * PermissionCoordinatorFragment sends its decisions to onDecision.
     */
    private val fragmentCallback: (FragmentManager, Fragment) -> Unit = { _, fragment ->
        when (fragment) {
            is PermissionCoordinatorFragment -> fragment.setCallback(this)
        }
    }

    // true when several stands were requested and each of them has a polygon on the map
    private fun areAllSelectedStandsShown(): Boolean =
        hallIds.size > 1 && polygonMap?.size == hallIds.size

    /**
     * Runs once in the onMapReady coroutine after solraRixData is set. observeLiveData comes early
     * because it creates the view model, which reads the loaded data.
     */
    private fun setupViews() {
        updateCurrentLocationButton()
        observeLiveData()
        setupLocateButton()
        initPoiCatSheet()

        with(viewBinding) {
            btnCompass.setOnClickListener {
                // The builder copies the current camera and resets only bearing and tilt; for
                // example, bearing 90 and tilt 30 animate to 0 and 0 while target and zoom stay
                // the same.
                val cameraPosition =
                    CameraPosition.Builder(googleMap.cameraPosition).bearing(0f).tilt(0f)
                        .build()
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                googleMap.animateCamera(cameraUpdate)
            }
        }

        // Geofence outlines are drawn only while the debug feature is active.
        if (isFeatureEnabled) {
            addGeofencePolygons()
        }
    }

    /**
     * Handles the case of several requested stands by framing all of them together. Only the first
     * stand's hall is checked: if that hall is unknown, the stand selection and the ids are
     * cleared and a toast is shown.
     */
    private fun showSelectedHall() {
        val hallData = solraRixData

        val standHallId = hallData.standIdMap[hallIds.firstOrNull()]?.feature?.typedProperties?.hallId
        if (hallData.hallsById[standHallId] == null) {
            removeStandSelection(clearIds = true)
            Toast.makeText(context, ResourceIds.hallNotFoundMessage, Toast.LENGTH_LONG).show()
        } else {
            // Ids without a stand entry are skipped, and the rings of all remaining stands are
            // flattened into one list for the common bounds.
            val polygonOptions = hallIds.mapNotNull {
                hallData.standIdMap[it]?.polygonOptions
            }.flatten()

            animateToPolygons(polygonOptions)
        }
    }

    /**
     * Never zooms out: a zoom of 16 becomes 18, while a zoom of 20 is kept.
     */
    private fun animateToLocation(latitude: Double, longitude: Double) {
        val zoomLevel = if (googleMap.cameraPosition.zoom < 18f) 18f else googleMap.cameraPosition.zoom
        val currentLatLng = LatLng(latitude, longitude)
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, zoomLevel))
    }

    /**
     * Returns null for a hall whose polygon is not on the map (no tag match), and in that case the
     * camera does not move.
     */
    private fun moveToSelection(item: ItemGroup): Unit? = when (item) {
        is StandMarker -> {
            // A stand is centred on its display point, not fitted to its polygon.
            val point = item.feature.typedProperties
            moveToPoint(point.displayPoint)
        }

        is HallMarker -> polygonManager.getPolygonByTag(item.id)?.let {
            animateToPolygon(it)
        }

        is PoiMapItem -> item.feature.position.let { point ->
            animateToPoint(point)
        }

        is PassageMapItem -> item.feature.position.let { point ->
            animateToPoint(point)
        }
    }

    /**
     * Checks every item from createPermissionList (one location type plus Bluetooth when enabled);
     * an empty list would count as all granted.
     */
    private fun areAllPermissionsGranted(): Boolean {
        return permissionList.map { permissionHelper.isPermissionGranted(requireContext(), it.permissionType) }.all { it }
    }

    /**
     * Requires venueBounds, which is set in onMapReady.
     */
    private fun isInVenueBounds(latitude: Double, longitude: Double): Boolean {
        return venueBounds.contains(LatLng(latitude, longitude))
    }

    /**
     * Gestures are switched off while the 800 ms animation runs, and the callback from
     * createMapHelper receives the map when the animation ends.
     */
    private fun animateToPoint(point: LatLng) {
        googleMap.uiSettings.setAllGesturesEnabled(false)

        // Never zooms closer than three steps below the maximum unless the level's fit zoom is
        // higher; with a maximum of 21 and cameraZoom 19, the result is 19.
        val zoomLevel = max(googleMap.maxZoomLevel - 3, cameraZoom)

        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(point, zoomLevel),
            800,
            createMapHelper(googleMap)
        )
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap and wraps that as a marker
     * icon; it returns null when the resource gives no drawable.
     */
    private fun getMarkerIcon(resId: Int): BitmapDescriptor? {
        return ContextCompat.getDrawable(activity, resId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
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

    /**
     * Fits the camera to the polygon's bounding box with 100 px padding, with gestures off during
     * the animation.
     */
    private fun animateToPolygon(polygon: Polygon) {
        val bounds = getPolygonBounds(polygon)
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, 100),
            800,
            createMapHelper(googleMap)
        )
    }

    /**
     * computeBounds throws when the list has no points, so callers must pass at least one polygon
     * with points.
     */
    private fun animateToPolygons(polygons: List<PolygonOptions>) {
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(computeBounds(polygons), 100),
            800,
            createMapHelper(googleMap)
        )
    }

    private fun getPolygonBounds(polygon: Polygon): LatLngBounds {
        val boundsBuilder = LatLngBounds.builder()
        polygon.points.forEach { point -> boundsBuilder.include(point) }
        return boundsBuilder.build()
    }

    /**
     * Bounding box over every point of every ring; findPolygonsAtCameraTarget and computeZoomLevel
     * use it, so hit tests go by box and not by exact shape.
     */
    private fun getBoundsOfPolygons(polygons: List<PolygonOptions>): LatLngBounds {
        val boundsBuilder = LatLngBounds.builder()
        polygons.forEach { polygon ->
            polygon.points.forEach { point -> boundsBuilder.include(point) }
        }
        return boundsBuilder.build()
    }

    /**
     * Builds exactly one location item, indoor when positioning is supported and GPS otherwise,
     * and adds Bluetooth only while Bluetooth is on.
     */
    private fun createPermissionList(): List<PermissionCoordinatorItem> {
        val list = ArrayList<PermissionCoordinatorItem>()
        if (positioningManager.isPositioningSupported()) {
            list.add(PermissionCoordinatorItem(PermissionType.LOCATION_INDOOR, true))
        } else {
            list.add(PermissionCoordinatorItem(PermissionType.LOCATION_GPS, true))
        }
        if (permissionHelper.isBluetoothEnabled(requireContext())) {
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
        // Compares the given id with the current level's id. For example, level "L1" and position
        // level "L2" clear the position overlay and return true, which means off floor; a null id
        // returns false and counts as on floor.
        return when {
            newHallId != null && newHallId != solraRixState.value.id -> {
                clearHighlight()
                true
            }
            else -> false
        }
    }

    /**
     * Every distinct category used by any POI, sorted by localized name; POIs whose group has no
     * categories add nothing.
     */
    private fun getAllCategories(): List<GeoPoiCategoryJson> = solraRixData.poisByLevel
        .mapNotNull { it.feature.typedProperties.group.categories }
        .flatten()
        .distinct()
        .sortedBy { it.name.currentLocale }

    private fun updateCategoryCheckStates(
        chipGroups: Set<PoiMapItem>,
        activeCategories: Set<String>
    ) {
        // An empty filter hides every POI; the loop below also sets each one to false in that
        // case, since no id can match.
        if (activeCategories.isEmpty()) {
            chipGroups.forEach { it.isVisible = false }
        }
        // A POI is visible when any of its categories or any ancestor of one has an id in
        // activeCategories. For example, a category with parent P is shown when the filter is {P};
        // a POI without categories is hidden.
        for (chipGroup in chipGroups) {
            val stand = chipGroup.feature
            val featureGroup = stand.typedProperties.group
            val categories = featureGroup.categories?.flatMap { getCategoryPath(it) }
                ?.any { activeCategories.contains(it.id) } ?: false
            chipGroup.isVisible = categories
        }
    }

    private fun onBackClicked(view: View) {
        pageManager.rootPage?.displayRoot()
    }

    companion object {
        /**
         * Preference key that records that the automatic location permission prompt has run once.
         */
        private const val PREF_LOCATION_PERMISSION_ALREADY_REQUESTED =
            "locationPermissionAlreadyRequested"

        private const val MAP_FRAGMENT_TAG = "map"

        private const val DEFAULT_ZOOM = 15f
    }

    /**
     * Halls of the given level whose bounding box contains the camera target; these are the halls
     * that get detailed stands, units, passages and logos.
     */
    private fun GoogleMap.findPolygonsAtCameraTarget(state: LevelMarker): List<HallMarker> {
        val cameraPosition = cameraPosition.target
        return solraRixData.hallsByLevel.featuresForLevel(state).filter { group ->
            getBoundsOfPolygons(group.polygonOptions).contains(cameraPosition)
        }
    }

    /**
     * Screen area from the top-left corner to the near-right corner's x and to the top of the
     * bottom sheet, so items under the sheet count as hidden.
     */
    private fun getVisibleMapRect(map: GoogleMap): Rect {
        val projection = map.projection
        val nearRight = projection.toScreenLocation(projection.visibleRegion.nearRight)

        // the visible part of the map ends where the bottom sheet begins
        val mapViewBottom = bottomSheet.top

        return Rect(0, 0, nearRight.x, mapViewBottom)
    }

    @Inject
    lateinit var positioningManager: GeoFencingManager

    /**
     * Source of positioning state; its current value is read directly, and the flow is collected
     * in observePositioning.
     */
    @Inject
    lateinit var positioningController: PositioningController

    @Inject
    lateinit var geoFenceAvailability: GeoFenceAvailability

    /**
     * Set in onViewCreated from createPermissionList and read through permissionList.
     */
    private lateinit var permissionItems: List<PermissionCoordinatorItem>

    /**
     * Compared with the incoming source in showLevelMarker.
     */
    internal var currentSource: String? = null

    /**
     * applies the selection given by the fragment arguments: stands, then hall, then poi
     */
    private fun applyInitialSelection() {
        // Only the first matching case runs, in this priority: one stand, several stands, a hall
        // id, then a POI id. For example, with no stand ids and both hallId and hallCodeArg set,
        // only the hall is selected.
        val id = hallId
        val hallCode = hallCodeArg
        val hallIDArray = hallIds
        when {
            hallIDArray.size == 1 -> solraRixData.standIdMap[hallIDArray.firstOrNull()]?.let { moveToSelection(it) }
            hallIDArray.size > 1  ->
                showSelectedHall()

            id != null            ->
                solraRixData.hallsById[id]?.let { moveToSelection(it) }

            // select by poi
            hallCode != null      -> solraRixData.poisById[hallCode]?.let {
                moveToSelection(it)
                // The POI's markers are rebuilt and shown, and its details open in the bottom
                // sheet.
                updatePoiMarkers(it, true, true)
                showPoiDetails(it)
            }
        }
    }

    /**
     * get the permission texts depending on positioning and location permission state
     */
    private fun getColorScheme(): PermissionTexts =
        if (positioningManager.isActive) {
            // While positioning is active, the texts depend on whether the foreground location
            // permission is granted.
            if (isForegroundLocationPermissionGranted.hasLocationPermission(requireContext()))
                PermissionTexts(
                    ResourceIds.enabledGrantedDescription,
                    ResourceIds.enabledGrantedTitle,
                    ResourceIds.enabledGrantedAction
                )
            else
                PermissionTexts(
                    ResourceIds.enabledDeniedDescription,
                    ResourceIds.enabledDeniedTitle,
                    ResourceIds.enabledDeniedAction
                )
        } else
            PermissionTexts(
                ResourceIds.disabledDescription,
                ResourceIds.disabledTitle,
                ResourceIds.disabledAction
            )

    /**
     * try to get the level of the given hall id, falls back to the ground floor
     * @param hallId the string hall id to find the level for
     */
    private fun findLevelForHall(hallId: String): LevelMarker? {
        // Returns a level whenever it is called, because the fallback is the first level;
        // levels.first() throws when the list is empty.
        val plan = solraRixData
        val hall = plan.hallsById[hallId]
        val hallFeature = hall?.feature
        val levelId = hallFeature?.typedProperties?.levelId
        val levelInfo = levelId?.let { plan.levelsById[it] }
        if (levelInfo != null) {
            return levelInfo
        } else {
            val fallback = plan.levels.first()
            Log.w("GMSolraRix", "no valid level for hall id '$hallId' found, returning ground floor")
            return fallback
        }
    }

    /**
     * Get top most category parent (-> root)
     * recursive
     */
    private fun getRootCategory(category: GeoPoiCategoryJson): GeoPoiCategoryJson =
        if (category.parent == null) {
            category
        } else {
            // Walks parent links until a category without a parent is reached.
            getRootCategory(category.parent)
        }

    /**
     * Same lookup as findLevelForHall, keyed by POI id; this too never returns null.
     */
    private fun findLevelForPoi(hallCode: String): LevelMarker? {
        val plan = solraRixData
        val poi = solraRixData.poisById[hallCode]
        val poiFeature = poi?.feature
        val levelId = poiFeature?.typedProperties?.levelId
        val levelInfo = levelId?.let { plan.levelsById[it] }
        if (levelInfo != null) {
            return levelInfo
        } else {
            val fallback = plan.levels.first()
            Log.w(
                "GMSolraRix", "no valid level for poi id '$hallCode' found, returning ground floor"
            )
            return fallback
        }
    }

    /**
     * returns the sorted root categories of all pois
     */
    private fun getRootCategories(): List<GeoPoiCategoryJson> {
        // The LinkedHashSet drops repeated roots before sorting with GeoPoiCategoryComparatorAlt.
        val categoryList = LinkedHashSet<GeoPoiCategoryJson>()
        for (solraRixItem in solraRixData.poisByLevel) {
            val categories =
                solraRixItem.feature.typedProperties.group.categories
                    ?: continue
            for (category in categories) {
                categoryList.add(getRootCategory(category))
            }
        }

        return categoryList.sortedWith(GeoPoiCategoryComparatorAlt())
    }

    /**
     * returns the category followed by all of its parents
     */
    private fun getCategoryPath(category: GeoPoiCategoryJson): List<GeoPoiCategoryJson> {
        // For category C with parent B and grandparent A, the result is [C, B, A].
        val list = mutableListOf<GeoPoiCategoryJson>()
        list.add(category)
        if (category.parent != null) list.addAll(getCategoryPath(category.parent))
        return list
    }

    /**
     * returns the zoom level necessary to show all polygons
     */
    private fun computeZoomLevel(googleMap: GoogleMap, polygons: Set<HallMarker>): Float {
        // With no halls there is nothing to fit, so the map's minimum zoom is returned.
        if (polygons.isEmpty()) {
            return googleMap.minZoomLevel
        }

        val initialPosition = googleMap.cameraPosition

        // optimize zoom - temporary move camera until target area is wholly visible
        var targetZoom = googleMap.maxZoomLevel
        // Each move is immediate, so cameraPosition shows the fitted zoom at once; the smallest
        // zoom wins. For example, halls that fit at 18.5 and 17.2 give 17.2.
        for (polygon in polygons) {
            val bounds = getBoundsOfPolygons(polygon.polygonOptions)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            targetZoom = min(targetZoom, googleMap.cameraPosition.zoom)
        }

        // Puts the camera back where it was, so the measuring moves are not visible as a change of
        // view.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(initialPosition))
        return targetZoom
    }

    /**
     * collects the positioning state while the view exists
     */
    private fun observePositioning() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed; each
        // value is passed to SelectedHallCollector.
        viewLifecycleOwner.lifecycleScope.launch {
            positioningController.state.collect(SelectedHallCollector(this@GMSolraRixFragment))
        }
    }

    /**
     * Creates a GestureRestoreCallback for the provided GoogleMap instance.
     *
     * @param map the GoogleMap instance to be used in the GestureRestoreCallback
     * @return a new instance of GestureRestoreCallback with the provided GoogleMap
     */
    private fun createMapHelper(map: GoogleMap): GestureRestoreCallback {
        // The returned callback is handed to animateCamera and receives the map when an animation
        // ends.
        return GestureRestoreCallback(map)
    }

    /**
     * updates the visibility of composeThird depending on the sheet's current state
     */
    private fun updateSheetButtonVisibility(isPredecessorClickable: Boolean) {
        // The button shows only when the flag is true and the sheet reports state 7 or 5.
        val isSheetInState = listOf(7, 5).contains(bottomSheet.getState())

        viewBinding.composeThird.visibility =
            if (isPredecessorClickable && isSheetInState) View.VISIBLE else View.INVISIBLE
    }

    private fun createPolygonClickHandler(): (StyledPolygon<*>, Polygon, Boolean) -> Unit {
        // Forwards a click only for a stand that is among the requested ids and is not still
        // loading.
        return { mapItem, polygon, isLoading ->
            if (!isLoading && hallIds.contains(mapItem.id) && mapItem is StandMarker) {
                onPolygonClick(polygon)
            }
        }
    }

    /**
     * helper function to create a list of Lat Lng pairs from a list of points
     */
    private fun List<RealmIdentifiedItem>.toLatLngList(): List<LatLng> {
        // Turns each stored point into a LatLng, in the same order, for polygon outlines.
        return map { p: RealmIdentifiedItem ->
            LatLng(p.latitude, p.longitude)
        }
    }

    /**
     * Creates and returns a function that removes the stand selection
     * if the given item is one of the currently selected stands.
     */
    private fun createStandDeselectCallback(): (StyledPolygon<*>) -> Unit {
        // Runs when polygonManager removes an item; if that item is one of the highlighted stands,
        // the highlight is cleared but the ids are kept.
        return { mapItem ->
            val currentSelection = polygonMap
            val selectedStands = currentSelection?.values
            if (currentSelection != null && selectedStands != null && mapItem in selectedStands) {
                removeStandSelection()
            }
        }
    }

    /**
     * Level of the selected poi or hall, else the level of the user position, else the ground floor
     */
    private fun findInitialLevel(): LevelMarker? {
        // Uses the hall of the first requested stand, falling back to the hallId argument when
        // there is no stand or the stand has no hall.
        val initialHallId: String? = hallIds.firstOrNull()?.let { initialStandId ->
            solraRixData.standIdMap[initialStandId]?.feature?.typedProperties?.hallId ?: hallId
        } ?: hallId

        val selectedLevel: LevelMarker? =
            hallCodeArg?.let { findLevelForPoi(it) } ?: initialHallId?.let { findLevelForHall(it) }
        if (selectedLevel != null) {
            return selectedLevel
        }

        // Uses the level of the last known position when it matches a known level, otherwise the
        // first level.
        val positionLevelId = positioningController.state.value?.levelId
        return solraRixData.levels.firstOrNull { it.id == positionLevelId }
            ?: solraRixData.levels.first()
    }

    /**
     * moves to the current user position if it can be shown, otherwise shows a hint
     */
    private fun refreshSelection() {
        // Does nothing until a position has been received.
        val position = positioningController.state.value ?: return

        // Moves to the position only when inside the venue bounds. Otherwise a toast is
        // shown instead.
        if (isInVenueBounds(position.latitude, position.longitude)) {
            animateToLocation(position.latitude, position.longitude)

            // The position's level id is used as a level key, so the map switches to the user's
            // floor.
            position.levelId?.let { selectPoiByKey(it) }
        } else {
            showToast()
        }
    }

    private fun getConfig(): DynamicConfig = configProvider.dynamicConfig

    /**
     * LatLngBounds.Builder.build throws when no point was included, so an empty list or rings
     * without points fail here.
     */
    private fun computeBounds(polygons: List<PolygonOptions>): LatLngBounds {
        val bounds = LatLngBounds.builder()
        for (polygon in polygons) {
            for (point in polygon.points) {
                bounds.include(point)
            }
        }
        return bounds.build()
    }

    /**
     * Removes the layers of the given levels from the map,
     * after the running camera job has been cancelled.
     */
    internal suspend fun removeLayersOfLevels(
        levelsToRemove: List<LevelMarker>, newLevels: List<LevelMarker>
    ) {
        // The coroutineScope returns only after all five removals finish. The running camera job
        // is cancelled and awaited first, so no visibility update can add items during the
        // removal.
        coroutineScope {
            cameraJob?.cancelAndJoin()

            launch {
                removePolygonLayersCoroutine(
                    levelsToRemove
                )
            }
            launch {
                removeMarkerAndPolygonCoroutine(
                    newLevels
                )
            }
            launch {
                removeLogoLayersCoroutine(
                    levelsToRemove
                )
            }
            launch {
                RemoveLayerPolygonsCoroutine(
                    this@GMSolraRixFragment, levelsToRemove
                )
            }
            launch {
                RemoveLayerMarkersCoroutine(
                    this@GMSolraRixFragment, levelsToRemove
                )
            }
        }
    }

    /**
     * Deselects the poi given by hallCodeArg
     * @param clearPoiId whether hallCodeArg is cleared afterwards
     */
    private fun removePoiSelection(remove: Boolean = true, clearPoiId: Boolean = true) {
        // Does nothing when hallCodeArg is null or not a known POI. The remove flag is passed on
        // as fitMap, so false only drops the POI's markers without re-adding them.
        solraRixData.poisById[hallCodeArg]?.let { poi ->
            updatePoiMarkers(poi, false, remove)
            if (clearPoiId) hallCodeArg = null
        }
    }

    /**
     * Removes the current stand selection.
     *
     * @param clearIds Flag indicating whether to clear the IDs of selected stands. Defaults to false.
     */
    private fun removeStandSelection(clearIds: Boolean = false) {
        // An empty map removes every highlight polygon and clears the sheet's page item.
        replacePolygons(linkedMapOf())

        if (clearIds) {
            hallIds = emptyArray()
        }
    }

    @Inject
    lateinit var geoFenceManager: GeoFenceManager
    /**
     * Throttle flag: each scheduling with a positive throttle sets it, and the scheduled job waits
     * until a full interval passes without it being set again.
     */
    private var isCameraMoving: Boolean = false

    /**
     * This reads solraRixData on first access and throws if it is unset or has no levels.
     */
    private val selectedPoiState: MutableState<LevelMarker> by lazy { solraRixState }
    private val cameraFlow by lazy { mutableStateOf(googleMap.cameraPosition) }
    private val isLoaded: Boolean by lazy { ::solraRixData.isInitialized }

    /**
     * Runs several guards in order: the blue dot is on but permission screens are turned off,
     * today lies outside the current event's date range (both ends included), all permissions are
     * already granted, or the prompt ran before. Any of these ends the method without prompting.
     */
    private fun maybeRequestLocationPermission() {
        val config = getConfig().solraRixUserLocationConfig

        if (config is UserLocationConfig.BlueDotOn && !config.showPermissionScreensOnSolraRix) return

        val currentDate = Date()
        val dateRange = topicManager.requireCurrent()

        if (!(dateRange.startDate <= currentDate && currentDate <= dateRange.endDate)) return

        if (areAllPermissionsGranted()) return

        val preferences = AppUtils.getPreferences()
        val key = PREF_LOCATION_PERMISSION_ALREADY_REQUESTED

        if (preferences.getBoolean(key, false)) return

        // The flag is stored before the prompt is shown, so the automatic prompt appears at most
        // once while the preferences are kept.
        AppUtils.getPreferences().edit().putBoolean(PREF_LOCATION_PERMISSION_ALREADY_REQUESTED, true).apply()

        requestLocationPermissions()
    }

    internal fun requestLocationPermissions() {
        // Needs an attached activity; the coordinator is shown on the activity's fragment manager,
        // where fragmentAttachListener connects it to onDecision.
        val activity = this.activity ?: return
        val supportFragmentManager = activity.supportFragmentManager
        permissionList.let { list ->
            PermissionCoordinatorFragment.show(supportFragmentManager, list)
        }

    }

    /**
     * After this, locationCircle is null, so the next updateLocationOverlay creates the circle and
     * the arrow again instead of moving them.
     */
    private fun clearHighlight() {
        locationCircle?.remove()
        selectedMarker?.remove()
        locationCircle = null
        selectedMarker = null
    }

    /**
     * True while the camera is zoomed out further than the fit zoom of the current level; the
     * visibility handlers then show halls instead of stands.
     */
    private fun isZoomedOut(): Boolean {
        googleMap.let {
            val currentZoom = it.cameraPosition.zoom
            val minAutoZoom =
                cameraZoom // Zoom computed for the selected level
            return (currentZoom < minAutoZoom)
        }
    }

    /**
     * Hides the detail sheet at once. The stand highlight is then cleared with its ids kept, and
     * the POI markers of the previous level are removed in a coroutine.
     */
    private fun resetPoiSelection(levelFromPurge: LevelMarker?) {

        bottomSheet.hide()

        launch {
            removeStandSelection(false)
            if (levelFromPurge != null) {
                mapMarkerManager.removeAllMarkers(solraRixData.poisByLevel.featuresForLevel(levelFromPurge))
            }
        }
    }

    private fun restartLevelJob() {
        // Only the newest level request keeps loading; an unfinished load for an earlier level is
        // cancelled.
        levelJob?.cancel()
        levelJob = launch {
            setMapItemsForLevel(selectedPoiState.value)
        }
    }

    /**
     * Returns the pending job unchanged when one exists and forceStart is false, so a new
     * conditionChecker is ignored in that case. Otherwise it cancels the old job and schedules a
     * new one; onCameraMove uses the 100 ms default, and level loads force a 0 ms pass.
     */
    private fun CoroutineScope.runVisibilityJobScheduler(
        pois: LevelMarker,
        throttleMillis: Long = 100,
        forceStart: Boolean = false,
        conditionChecker: ((List<HallMarker>) -> Boolean)? = null
    ): Job {
        cameraIdleJob?.let { if (!forceStart) return it }

        // A zero throttle leaves the flag false, so the new job skips the waiting loop.
        isCameraMoving = throttleMillis > 0
        cameraIdleJob?.cancel()

        val job = scheduleVisibilityJob(this, pois, throttleMillis, conditionChecker)
        cameraIdleJob = job
        // On completion the field is cleared, so the next camera move schedules afresh, and the
        // click listeners are registered again.
        job.invokeOnCompletion {
            cameraIdleJob = null
            registerMapListeners(googleMap)
        }

        return job
    }

    private fun scheduleVisibilityJob(
        coroutineScope: CoroutineScope,
        pois: LevelMarker,
        throttleMillis: Long,
        conditionChecker: ((List<HallMarker>) -> Boolean)?
    ): Job {
        return coroutineScope.launch {
            // Wait until the camera has stopped moving for a full throttle interval
            while (isCameraMoving) {
                isCameraMoving = false
                delay(throttleMillis)
            }

            // Process visible POIs
            val visiblePois = googleMap.findPolygonsAtCameraTarget(pois)

            // A condition that returns false skips the pass; onCameraMove uses this to skip when
            // the halls, zoom and bearing are unchanged.
            if (conditionChecker != null && !conditionChecker(visiblePois)) return@launch

            // Waits for the previous update, so two updates never run at the same time and the
            // recorded state matches the last finished pass.
            cameraJob?.join()  // Wait for the previous visibility update
            polygonList = visiblePois
            lastZoom = googleMap.cameraPosition.zoom
            lastBearing = googleMap.cameraPosition.bearing

            // Halls of the level that are not under the camera target; their detail items are
            // removed.
            val invisiblePois = solraRixData.hallsByLevel.featuresForLevel(pois).filterNot { it in visiblePois }.toSet()

            // Launched in the fragment scope rather than in this job, so cancelling cameraIdleJob
            // does not cancel an update already started.
            cameraJob = this@GMSolraRixFragment.launch { VisibilityLaunchCoroutine(this, this@GMSolraRixFragment, pois, visiblePois, invisiblePois) }
        }
    }

    /**
     * Switches the shown level by level id. It ignores calls before the map and data are ready and
     * ignores unknown ids.
     */
    internal fun selectPoiByKey(key: String) {
        if (!::googleMap.isInitialized || !::solraRixData.isInitialized) return

        val newLevelPoi = solraRixData.levels.find { it.id == key } ?: return
        val previousPoi = selectedPoiState.value

        // Selections are reset against the previous level, so that level's POI markers are the
        // ones removed.
        resetPoiSelection(previousPoi)
        removeStandSelection(clearIds = true)


        selectedPoiState.value = newLevelPoi
        // A new fit zoom changes where isZoomedOut switches between hall and stand detail for the
        // new level.
        cameraZoom = computeZoomLevel(googleMap, solraRixData.hallsByLevel.featuresForLevel(selectedPoiState.value))

        // The position overlay is redrawn so its on-floor or off-floor look follows the new level.
        applyLatestPosition()
        updateLevelButtons(key)
        restartLevelJob()


    }

    /**
     * Counts five kinds of stored records linked to the stand and joins the plural strings of the
     * non-zero counts with ", ". For example, 2 products and 1 promotion give two parts; all zero
     * gives an empty string. The activity realm must not be null.
     */
    private fun queryStandLinks(standId: String): String {
        val realm = activity.realm!!


        val standBindings: RealmResults<*> = realm
            .where(StandBinding::class.java)
            .equalTo(ListUtils.joinPath("stand", "realmId"), standId)
            .findAll()

        val standLinks: RealmResults<*> = realm
            .where(EventDate::class.java)
            .equalTo(ListUtils.joinPath("location", "actionTypeName"), "STAND_LINK")
            .equalTo(
                ListUtils.joinPath("location", "actionParams"), standId
            )
            .findAll()

        val products =
            realm
                .where(Product::class.java).equalTo(
                    ListUtils.joinPath("stands", "realmId"), standId)
                .findAll()


        val promotions =
            realm
                .where(Promotion::class.java).equalTo(
                    ListUtils.joinPath("stands", "realmId"), standId)
                .findAll()

        val customEntities =
            realm
                .where(CustomEntity::class.java).equalTo(
                    ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionTypeName"),
                    "STAND_LINK"
                ).equalTo(
                    ListUtils.joinPath("detailPage", "sections", "sectionParts", "actionParam"),
                    standId
                )
                .findAll()

        val formatters = listOf(
            if (standBindings.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_stands_value,
                    standBindings.size
                )
            else null,
            if (standLinks.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_standlinks_value,
                    standLinks.size
                )
            else null,
            if (products.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_products_value,
                    products.size
                )
            else null,
            if (promotions.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_promotions_value,
                    promotions.size
                )
            else null,
            if (customEntities.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_custom_entities_value,
                    customEntities.size
                )
            else null
        )

        // Drops the null entries, so categories with no records leave no gaps or extra separators.
        return formatters.filter { it != null }.joinToString(separator = ", ")
    }

    private fun updateLevelButtons(key: String) {
        val selectedButton = filterButtons.get(key)
        // When no button exists for the key, no button state changes.
        if (selectedButton == null) return
        filterButtons.values.forEach {
            it.isChecked = it.tag == key
        }
    }

    /**
     * The fragment handles map, polygon and marker clicks; this is called again after every
     * visibility job.
     */
    private fun registerMapListeners(googleMap: GoogleMap) {
        googleMap.run {
            setOnMapClickListener(this@GMSolraRixFragment)
            setOnPolygonClickListener(this@GMSolraRixFragment)
            setOnMarkerClickListener(this@GMSolraRixFragment)
        }
    }
    /**
     * Delegates to lazySolraRixViewModel, whose factory needs solraRixData.
     */
    internal val solraRixViewModel: GmSolraRixViewModel by lazySolraRixViewModel
    private var removeLayersJob: Job? = null
    private var solraRixDataLoaded: Boolean? = null

    /**
     * Highlight polygons of a single-stand selection, mapped to their stands.
     */
    private var standsByPolygon: Map<Polygon, StandMarker>? = null

    /**
     * Splits the levels around the target. For example, with ordinals 0, 1 and 2 and target 1, the
     * others are [0, 2] and those at or below the target are [0, 1].
     */
    internal suspend fun setMapItemsForLevel(level: LevelMarker) {
        coroutineScope {
            val levels = ArrayList<LevelMarker>()
            solraRixData.levels.forEach {
                if (it != level) levels.add(it)
            }
            val addLevels = ArrayList<LevelMarker>()
            solraRixData.levels.forEach {
                if (it.feature.typedProperties.ordinal <= level.feature.typedProperties.ordinal) {
                    addLevels.add(
                        it
                    )
                }
            }

            // The inner coroutineScope waits until every coroutine that
            // SetMapItemsForLevelCoroutine starts has finished, before the visibility pass begins.
            coroutineScope {
                SetMapItemsForLevelCoroutine(this@GMSolraRixFragment, levels, addLevels).start(this)
            }
            // Forced, unthrottled visibility pass for the new level; it is awaited, followed by
            // any pending layer removal.
            val currentVisibilityJob = runVisibilityJobScheduler(level, 0L, true)
            currentVisibilityJob.join()
            removeLayersJob?.join()
        }
    }

    /**
     * Removes the polygons of the previous single selection and of the multi-stand map, then
     * empties the multi-stand map. The given map becomes the new single selection, and a null or
     * empty map also clears the sheet's page.
     */
    private fun replacePolygons(polygons: Map<Polygon, StandMarker>?) {
        if (standsByPolygon != null) {
            standsByPolygon?.let { old ->
                for (pg in old.keys) {
                    pg.remove()
                }
            }
        }
        polygonMap?.let { selected ->
            for (pg in selected.keys) {
                pg.remove()
            }
            selected.clear()
        }
        if (polygons.isNullOrEmpty()) bottomSheet.pageItem = null
        standsByPolygon = polygons
    }

    /**
     * Fills the sheet with the stand page: a formatted title, the first point of the first ring as
     * destination and the link counts as subtitle.
     */
    private fun showStandInfo(standMarker: StandMarker?) {
        if (standMarker == null) return
        val pagerTitle =
            String.format(AppUtils.resString(ResourceIds.standPagerTitleFormat), standMarker.feature.typedProperties.name)
        bottomSheet.destination = standMarker.feature.coordinates.first().first()
        bottomSheet.pageItem = (
            pageManager.standPage()
                .standId(standMarker.feature.id)
                .withTitle(pagerTitle)
                .withSubtitle(queryStandLinks(standMarker.feature.id)).build()
        )
        // The POI category sheet is put away, so it does not cover the stand's sheet.
        hideBottomSheet()
    }

    private fun showToast() {
        Toast.makeText(context, ResourceIds.toastText, Toast.LENGTH_LONG).show()
    }

    internal suspend fun handleLogoVisibilities(level: LevelMarker, visible: List<HallMarker>, hidden: Set<HallMarker>) {
        // When zoomed out, every stand logo of the level is removed; otherwise logos go from
        // hidden halls and are added for halls under the camera.
        if (isZoomedOut()) standLogoManager.removeLogos(solraRixData.standsByHall.featuresForLevel(level))
        else {
            standLogoManager.removeLogos(solraRixData.standsByHall.featuresForKeys(hidden))

            for (hall in visible) {
                standLogoManager.addLogos(solraRixData.standsByHall.featuresForHall(hall))
            }
        }
    }

    internal fun collapseBottomSheet() {
        // Hides the solraRix sheet and collapses the POI sheet, rather than hiding it.
        viewBinding.solraRixSheet.hide()
        BottomSheetBehavior.from(viewBinding.composeFourth).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    internal suspend fun handleMarkerVisibilities(level: LevelMarker, visible: List<HallMarker>, hidden: Set<HallMarker>) {
        // Zoomed out: stand and passage markers of the level are removed and the hall markers are
        // shown.
        if (isZoomedOut()) {
            mapMarkerManager.removeAllMarkers(solraRixData.standsByHall.featuresForLevel(level))
            mapMarkerManager.removeAllMarkers(solraRixData.passagesByStand.featuresForLevel(level))
            mapMarkerManager.addAllMarkers(solraRixData.hallsByLevel.featuresForLevel(level)) { _, marker, _ -> marker.isVisible = true }
        } else {
            // Zoomed in: hidden halls lose their stand and passage markers and get their hall
            // marker back; halls under the camera swap their hall marker for passage and stand
            // markers.
            mapMarkerManager.removeAllMarkers(solraRixData.standsByHall.featuresForKeys(hidden))
            mapMarkerManager.removeAllMarkers(solraRixData.passagesByStand.featuresForKeys(hidden))

            mapMarkerManager.addAllMarkers(hidden) { _, marker, _ -> marker.isVisible = true }
            for (marker in visible) {
                mapMarkerManager.removeAllMarkers(marker)
                mapMarkerManager.addAllMarkers(solraRixData.passagesByStand.featuresForHall(marker))
                handleStandMarkerVisibilities(marker)
            }
        }
    }

    /**
     * Fills the sheet from the POI's properties; the POI links are converted to RealmLink entries,
     * and the category sheet is hidden.
     */
    private fun showPoiDetails(marker: PoiMapItem) {
        val data = marker.feature.typedProperties
        val page = data.name.currentLocale
        bottomSheet.title = page
        bottomSheet.subtitle = data.group.name.currentLocale
        bottomSheet.destination = marker.feature.position
        bottomSheet.pageItem = (pageManager.poiPage().
        setChannelId(data.text?.currentLocale).
        setCategories(data.organizationIds).
        setTags(data.eventIds).
        setExcludedTags(data.eventDateIds).
        setFilters(data.links?.let { toLinkInfos(it) }).build())
        hideBottomSheet()
    }

    @Inject
    lateinit var solraRixDataProvider: GeofenceDataTrigger

    private val viewModel: GmSolraRixViewModel by lazy {
        ViewModelProvider(requireActivity())[GmSolraRixViewModel::class.java]
    }

    private var visibleHalls: List<HallMarker> = emptyList()

    /**
     * Reads the "hall_id" extra of the activity intent; a root category with the same id counts as
     * no selection in observeLiveData.
     */
    protected open fun getHallId() = requireActivity().intent.getStringExtra("hall_id")

    protected open fun getPermissionStrings(): List<PermissionCoordinatorItem>? {
        return permissionItems
    }

    protected open fun setCameraBounds(bounds: LatLngBounds) {
        googleMap.setLatLngBoundsForCameraTarget(bounds)
    }

    /**
     * Both observers follow the view lifecycle, and each emission reapplies POI visibility on
     * every level once data is loaded.
     */
    private fun observeLiveData() {
        solraRixViewModel.selectedPoiRootCategoryId.observe(viewLifecycleOwner) {
            // When the selected id equals the intent's hall id, currentHallId becomes null, which
            // turns the category filter off.
            currentHallId = if (getHallId() == it) null else it
            launch {
                if (::solraRixData.isInitialized) {
                    solraRixData.levels.forEach { level -> handlePoiVisibilities(level) }
                }
            }
        }

        solraRixViewModel.selectedPoiCategories.observe(viewLifecycleOwner) { newCategories ->
            if (newCategories != null)
                categoryMap = newCategories
            launch {
                if (::solraRixData.isInitialized) {
                    solraRixData.levels.forEach { level -> handlePoiVisibilities(level) }
                }
            }
        }
    }

    /**
     * Applies the category filter to the POIs of one level. For example, with root R selected and
     * categoryMap[R] = {A, B}, POIs whose category path contains A or B stay visible.
     */
    internal suspend fun handlePoiVisibilities(level: LevelMarker) {

        // a selected root category without sub-categories filters by its own id
        val categories = currentHallId?.let { id ->
            categoryMap[id]?.takeIf { it.isNotEmpty() } ?: setOf(id)
        } ?: emptySet()

        updateCategoryCheckStates(solraRixData.poisByLevel.featuresForLevel(level), categories)

        // With an empty filter the first branch never runs, so every POI of the level gets its
        // markers.
        solraRixData.poisByLevel.featuresForLevel(level).forEach { poi ->
            if (!poi.isVisible && categories.isNotEmpty()) {
                mapMarkerManager.removeAllMarkers(poi)
            } else {
                val markerManager = mapMarkerManager
                val zIndex: suspend (MapMarkerOptions, Marker, Boolean) -> Unit = { options, marker, visible -> PoiZIndexCoroutine(options, marker, visible, poi) }
                // Markers are created on the main dispatcher, because this function is called from
                // coroutines that may run elsewhere.
                withContext(Dispatchers.Main) {
                    AddMarkersCoroutine(markerManager, poi, zIndex).run()
                }

                val filteredMarkerManager = mapMarkerManager
                val filteredZIndex: suspend (MapMarkerOptions, Marker, Boolean) -> Unit = FilteredPoiZIndexCoroutine(poi)::invokeForMarker
                withContext(Dispatchers.Main) {
                    AddFilteredMarkersCoroutine(filteredMarkerManager, poi, filteredZIndex).run()
                }
            }
        }
        // Final pass over all POIs of the level, after markers have been added or removed.
        mapMarkerManager.updateMarkerVisibilities(solraRixData.poisByLevel.featuresForLevel(level))
    }

    internal suspend fun handlePolygonVisibilities(level: LevelMarker, visibleLevels: List<HallMarker>, visibleLevelsToRemove: Set<HallMarker>) {
        // The list and the set hold halls: detail goes from halls that left the camera target and
        // is added for halls under it.
        if(isZoomedOut()) {
            // remove all stands and units of the level

            polygonManager.removePolygons(solraRixData.standsByHall.featuresForLevel(level))

            polygonManager.removePolygons(solraRixData.unitsByStand.featuresForLevel(level))
        } else {
            // remove stands and units of halls that are no longer visible
            val formerStands = solraRixData.standsByHall.featuresForKeys(visibleLevelsToRemove)
            polygonManager.removePolygons(formerStands)

            val formerUnits = solraRixData.unitsByStand.featuresForKeys(visibleLevelsToRemove)
            polygonManager.removePolygons(formerUnits)

            visibleLevels.forEach { currentLevel ->
                polygonManager.addPolygons(solraRixData.standsByHall.featuresForHall(currentLevel))

                polygonManager.addPolygons(solraRixData.unitsByStand.featuresForHall(currentLevel))
            }
        }
    }

    /**
     * Maps each link's localized name, action type and action parameter into prefix, host and
     * path, in the same order.
     */
    private fun toLinkInfos(linkProperties: List<LinkPropertyJson>): List<RealmLink> {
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
     * The lint suppression relies on the permission check just below.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocationIfGranted() {
        if (connectivityChecker.hasLocationPermission(activity)) {
            googleMap.isMyLocationEnabled = true
        }
    }

    /**
     * Debug-only label of level and source above the position; it is skipped when level, source
     * and an existing label are all unchanged.
     */
    private fun showLevelMarker(levelId: String?, sourceId: String?, levelMarkerPosition: LatLng) {
        if (!isFeatureEnabled) return

        // Avoid re-creating same marker
        if (levelId == currentLevel && sourceId == currentSource && accuracyMarker != null) return

        val builder = IconGenerator(context)
        builder.setColor(Color.WHITE)
        builder.setContentPadding(4, 2, 4, 2)
        builder.setTextAppearance(ThemeIds.labelStyle)

        // A null level id is shown as "?".
        val bitmap: Bitmap = builder.makeIcon("Level: ${levelId ?: "?"} | Source: $sourceId")

        accuracyMarker?.remove()

        // Anchored above the position, so the label does not cover the position arrow.
        accuracyMarker = googleMap.addMarker(
            MarkerOptions()
                .position(levelMarkerPosition)
                .anchor(0.5f, 1.75f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
    }

    @Inject
    lateinit var mapEventsTracker: GeoFenceManager
    private var hasAppearedBefore: Boolean? = null

    private suspend fun handleStandMarkerVisibilities(hall: HallMarker) {
        // With visibility NONE, the stand markers of the hall are added and removed again in the
        // same call.
        if (markerVisibilityLoader.loadMarkerVisibility() == MarkerVisibility.NONE) {
            mapMarkerManager.addAllMarkers(solraRixData.standsByHall.featuresForHall(hall))
            mapMarkerManager.removeAllMarkers(solraRixData.standsByHall.featuresForHall(hall))
            return
        }
        val markers = ArrayList<Marker>()
        mapMarkerManager.addAllMarkers(solraRixData.standsByHall.featuresForHall(hall)) { _, marker, _ -> markers.add(marker) }
        // At the highest zoom level every stand marker is shown fully opaque
        if (googleMap.cameraPosition.zoom == googleMap.maxZoomLevel) {
            for (marker in markers) {
                marker.alpha = 1.0f
            }
            return
        }
        mapMarkerManager.updateMarkerVisibilities(solraRixData.standsByHall.featuresForHall(hall))
    }

    /**
     * Passes all hall and stand groups to the controller, then adds hall markers when zoomed out,
     * or stand markers of the halls under the camera otherwise.
     */
    internal fun updateIconMarkers() {
        launch {
            solraRixController.addItems(solraRixData.hallsByLevel + solraRixData.standsByHall)
            if (isZoomedOut()) {
                mapMarkerManager.addAllMarkers(solraRixData.hallsByLevel.featuresForLevel(solraRixState.value))
                return@launch
            }
            for (hall in googleMap.findPolygonsAtCameraTarget(solraRixState.value)) {
                mapMarkerManager.addAllMarkers(solraRixData.standsByHall.featuresForHall(hall))
            }
        }
    }

    /**
     * Hides the POI category sheet completely; collapseBottomSheet only collapses it.
     */
    internal fun hideBottomSheet() {
        BottomSheetBehavior.from(viewBinding.composeFourth).state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The banner stays away for the configured number of minutes after the stored display time;
     * for example, with 60 minutes and a last display 30 minutes ago, the method returns without
     * change.
     */
    private fun updatePermissionsBanner() {
        // Check the last time the banner was displayed
        val lastDisplayTime = keyValueStorage.getValue(
            KeyValueStore.StoreKey.GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME,
            0L
        )

        // If the banner has been shown recently, don't show it again
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastDisplayTime) < TimeUnit.MINUTES.toMillis(getConfig().solraRixPermissionBannerIntervalMinutes.toLong())) {
            return
        }

        // Show the permissions banner only while the blue dot is enabled and not all permissions are granted
        val banner = viewBinding.composeSecond
        // Shown only when the blue dot is not switched off and some permission is missing;
        // otherwise it is hidden.
        if (getConfig().solraRixUserLocationConfig != UserLocationConfig.BlueDotOff &&
            !areAllPermissionsGranted()
        ) {
            show(banner)
            viewBinding.composeSecond.setContent {
                PermissionsBannerContent(
                    getColorScheme(),
                    PermissionsBannerRefresh(this),
                    PermissionsBannerDisplay(this)
                )
            }
        } else {
            hide(banner)
        }
    }

    /**
     * Ties the detail sheet's state to the nearby controls: for states other than hidden and 7,
     * the category button is invisible; hidden shows the locate card and clears the stand
     * highlight.
     */
    private fun setupBottomSheet() {
        bottomSheet.bind(viewLifecycleOwner, childFragmentManager) { _, newState ->
            if (newState != BottomSheetBehavior.STATE_HIDDEN && newState != 7) {
                updateSheetButtonVisibility(false)
            } else {
                updateSheetButtonVisibility(true)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) show(viewBinding.thirdCard) else hide(viewBinding.thirdCard)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    removeStandSelection()
                }
            }
            // When the sheet is half expanded or collapsed, the first selected stand is brought
            // into the map area above the sheet.
            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                val stand = solraRixData.standIdMap[hallIds.firstOrNull()]
                if (stand != null) {
                    polygonManager.showItemIfHidden(stand, getVisibleMapRect(googleMap))
                }
            }
        }
        bottomSheet.onStandListLoadedListener = this
        // When isCreated() is false, the first requested stand's info is shown straight away.
        if (!isCreated()) {
            hallIds.firstOrNull()?.let { id -> showStandInfo(solraRixData.standIdMap[id]) }
        }
    }

    /**
     * Replaces the POI's marker options and removes its markers; only with fitMap are they added
     * and updated again, so fitMap false just clears them.
     */
    private fun updatePoiMarkers(poi: PoiMapItem, show: Boolean, fitMap: Boolean) {
        launch {
            val poiMarkers = solraRixController.collectPoiMarkers(poi, show)
            poi.markerOptions = poiMarkers.toMutableSet()
            mapMarkerManager.removeAllMarkers(poi)
            if (fitMap.not()) return@launch
            mapMarkerManager.addAllMarkers(listOf(poi))
            mapMarkerManager.updateMarkerVisibilities(listOf(poi))
        }

    }

    /**
     * Hidden when the blue dot is switched off; otherwise it runs onLocateClick.
     */
    private fun updateCurrentLocationButton() {
        if (getConfig().solraRixUserLocationConfig == UserLocationConfig.BlueDotOff) {
            hide(viewBinding.btnCurrentLocation)
        } else {
            show(viewBinding.btnCurrentLocation)
            viewBinding.btnCurrentLocation.setOnClickListener { onLocateClick(it) }
        }

    }

    @Inject
    public lateinit var startGeoFenceServiceOnCondition: ForegroundServiceStarter

    @Inject
    public lateinit var application: CoreApplication

    @Inject
    public lateinit var getStandMarkerVisibility: MarkerVisibilityLoader

    @Inject
    public lateinit var topicManager: TopicManager

    @Inject
    public lateinit var solraRixDataManager: SolraRixDataManager

    @Inject
    public lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    @Inject
    public lateinit var isForegroundLocationPermissionGranted: LocationPermissionChecker

    @FragmentArg
    @JvmField
    protected var hallCode: String? = null

    /**
     * Shows and selects the POI given by [hallCode], if there is one.
     */
    private fun updatePoiSelection() {
        if (hallCode != null) {
            launch {
                // A hallCode that is not a known POI id ends the coroutine without changing
                // anything. solraRixData must already be set when this runs.
                val poi = solraRixData.poisById[hallCode] ?: return@launch
                updatePoiMarkers(poi, show = true, fitMap = true)
                poi.feature.typedProperties.group.categories?.firstOrNull()?.let {
                    solraRixViewModel.onEvent(CategoryEvent.SelectPoiRootCategory(getRootCategory(it).id))
                }
            }
        }
    }

    /**
     * Draws every stored geofence as a clickable red outline with a translucent red fill. The tag
     * is text with name and id, which onPolygonClick cannot find as a stand and so shows as a
     * toast.
     */
    private fun addGeofencePolygons() {
        val allFences = activity.realm.where(Geofence::class.java).findAll()
        for (geofence in allFences) {
            val polygon = googleMap.addPolygon(
                PolygonOptions()
                .addAll(geofence.items.toLatLngList())
                .strokeColor(Color.RED)
                .fillColor(Color.argb(50, 255, 0, 0))
                .clickable(true)
            )
            val name = geofence.description ?: "not set"
            polygon.tag = "Geofence name: " + name + ",\n" +
                    "Geofence id: " + geofence.id
        }
    }

    /**
     * Uses first(), so it throws when no stand id is selected.
     */
    override fun onStandListLoaded() {
        val stand = solraRixData.standIdMap[hallIds.first()]
        if (stand != null) {
            polygonManager.showItemIfHidden(stand, getVisibleMapRect(googleMap))
        }
    }

    /**
     * Only location decisions count. featureCache records accept or decline; on accept the
     * foreground service starts if allowed and a position is requested, and the next applyPosition
     * then moves to it.
     */
    override fun onDecision(
        permissionAction: PermissionCoordinatorFragment.Decision,
        permissionType: PermissionType
    ) {
        if (listOf(
                PermissionType.LOCATION_INDOOR,
                PermissionType.LOCATION_GPS
            ).contains(permissionType)
        ) {
            featureCache = permissionAction == PermissionCoordinatorFragment.Decision.ACCEPT
            if (permissionAction == PermissionCoordinatorFragment.Decision.ACCEPT) {
                startGeoFenceServiceOnCondition.startForegroundIfAllowed()
                positioningController.onEvent(MapEvent.OnUserPositionRequested())
            }
        }
    }

    /**
     * Does nothing while no position is known.
     */
    private fun applyLatestPosition() {
        (positioningController.state.value)?.let { applyPosition(it) }
    }

    /**
     * The locate card runs the same handler as the current location button.
     */
    private fun setupLocateButton() {
        val binding = viewBinding
        binding.thirdCard.setOnClickListener { onLocateClick(it) }
    }

    /**
     * With permission it moves to the user; without it, it opens the permission coordinator.
     */
    private fun onLocateClick(view: View) {
        if (isForegroundLocationPermissionGranted.hasLocationPermission(requireContext())) {
            refreshSelection()
        } else {
            requestLocationPermissions()
        }
    }

    private fun updateLocationOverlay(
        position: LatLng,
        accuracy: Double,
        bearing: Double,
        levelId: String?,
        source: String
    ) {
        val onFloor = !onHallChanged(levelId)
        // On-floor positions are always drawn; off-floor positions are drawn only while the
        // feature is enabled.
        if (!onFloor && !isFeatureEnabled) return
        showLevelMarker(levelId, source, position)
        // The fill, stroke and icon are chosen by floor: on floor uses the foreground blues and
        // the on-floor icon.
        val sFillColor = if (onFloor) ColorIds.foreground_blue else ColorIds.background_blue_normal
        val sStrokeColor = if (onFloor) ColorIds.foreground_blue_pressed else ColorIds.background_blue
        val sFillIcon = if (onFloor) DrawableIds.locationOnFloor else DrawableIds.locationOffFloor
        // The first update creates the circle and arrow; later updates move them and, only in
        // feature mode, recolour them.
        if (locationCircle == null) {
            locationCircle = googleMap.addCircle(
                CircleOptions()
                    .center(position)
                    .radius(accuracy).fillColor(
                        ContextCompat.getColor(activity, sFillColor)
                    ).strokeColor(
                    ContextCompat.getColor(activity, sStrokeColor)
                ).zIndex(100f).visible(true).strokeWidth(2.5f)
            )
            selectedMarker = googleMap.addMarker(
                MarkerOptions().position(position)
                    .icon(
                        getMarkerIcon(sFillIcon)
                    ).anchor(0.5f, 0.5f).rotation(bearing.toFloat()).flat(true)
            )
        } else {
            locationCircle?.center = position
            locationCircle?.radius = accuracy
            selectedMarker?.position = position
            selectedMarker?.rotation = bearing.toFloat()
            accuracyMarker?.position = position
            if (isFeatureEnabled) {
                locationCircle?.fillColor = ContextCompat.getColor(
                    activity,
                    sFillColor
                )
                locationCircle?.strokeColor = ContextCompat.getColor(
                    activity,
                    sStrokeColor
                )
                selectedMarker?.setIcon(getMarkerIcon(sFillIcon))
            }
        }
    }

    /**
     * Entry for each position update; besides the guard below, it applies a pending accepted
     * permission decision by moving to the user once.
     */
    internal fun applyPosition(position: GeoLocationData) {
        // Discard location updates as long as the map is not ready
        if (!::googleMap.isInitialized || !::solraRixData.isInitialized) return

        // refreshes map on indoor permission change
        val shouldReloadData = (featureCache != null)
        // Only an accepted decision is consumed; a declined one stays stored and never moves the
        // camera.
        if (shouldReloadData && featureCache == true) {
            refreshSelection()
            featureCache = null
        }
        updateLocationOverlay(
            LatLng(position.latitude, position.longitude),
            position.accuracy,
            position.bearing,
            position.levelId,
            position.source
        )
    }

    /**
     * Sets up both Compose sheets: the POI sheet peeks at 230 dp, can be hidden and starts
     * collapsed; content is disposed with the view tree lifecycle.
     */
    private fun initPoiCatSheet() {
        val poiBinding = viewBinding

        poiBinding.composeFourth.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val behavior = BottomSheetBehavior.from(poiBinding.composeFourth)
        behavior.peekHeight = AppUtils.dpToPx(230f)
        behavior.isHideable = true
        collapseBottomSheet()

        poiBinding.composeFourth.setContent {
            AppTheme {
                PoiSheetContent(this@GMSolraRixFragment, poiBinding)()
            }
        }
        viewBinding.composeThird.setContent {
            AppTheme {
                PoiCatSheetContent(this@GMSolraRixFragment)()
            }
        }
    }

    override fun onCameraMove() {
        // Skips the pass when the same halls are under the target and zoom and bearing match the
        // last pass. For example, a small pan inside one hall at a constant zoom and bearing
        // causes no update.
        runVisibilityJobScheduler(selectedPoiState.value) { visibleHallMarkers ->
                val allStatesPositive = visibleHallMarkers.size == polygonList.size &&
                        visibleHallMarkers.intersect(polygonList.toSet()).size == polygonList.size &&
                        googleMap.cameraPosition.zoom == lastZoom &&
                        googleMap.cameraPosition.bearing == lastBearing

                !allStatesPositive
        }

        // The scale follows zoom and latitude, and the compass button shows only while the map is
        // rotated or tilted, with its icon turned against the bearing.
        val position = googleMap.cameraPosition
        val bearing = position.bearing
        val tilt = position.tilt
        viewBinding.mapScale.update(position.zoom, position.target.latitude)
        if (bearing == 0f && tilt == 0f) {
            hide(viewBinding.btnCompass)
        } else {
            show(viewBinding.btnCompass)
            viewBinding.iconFirst.rotation = -bearing
        }
    }

    /**
     * Logs the zoom and refreshes the scale once the camera has stopped.
     */
    override fun onCameraIdle() {
        val cameraPosition = googleMap.cameraPosition
        Log.i("GMSolraRix", "actual zoom: ${cameraPosition.zoom}")
        viewBinding.mapScale.update(cameraPosition.zoom, cameraPosition.target.latitude)

    }

    /**
     * Created in onViewCreated and also used as permissionHelper.
     */
    private lateinit var permissionTracker: PermissionTracker

    @Inject
    lateinit var repository: SolraRixDataManager

    private var previousZoom: Float? = null

    @Inject
    lateinit var iconMarkerManagerFactory: MapMarkerManager.Factory

    /**
     * Created in onMapReady from iconMarkerManagerFactory.
     */
    private lateinit var iconMarkerManager: MapMarkerManager

    @Inject
    lateinit var keyValueStore: KeyValueStore

    private val selectedLevelState: MutableState<LevelMarker?> by lazy { mutableStateOf(null) }

    /**
     * Fit zoom of the initial level, computed in onMapReady.
     */
    private var levelZoom: Float = 0f

    private var standIdsByHall: Map<String, Set<String>> = emptyMap()

    /**
     * Passes every attach event on to fragmentCallback.
     */
    private val onFragmentAttached: (FragmentManager, Fragment) -> Unit = { manager, fragment ->
        fragmentCallback(manager, fragment)
    }

    // One shared instance, so that the listener added in onViewCreated can be removed again
    private val fragmentAttachListener = FragmentOnAttachListener { manager, fragment ->
        onFragmentAttached(manager, fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_solrarix, menu)
    }

    /**
     * Cancels the fragment's coroutine scope, stopping everything started with a bare launch.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // solraRixData is assigned only after the coroutine in onMapReady finishes loading, so a
        // view destroyed earlier must skip this to avoid an uninitialized-property error.
        if (::solraRixData.isInitialized) {
            removePoiSelection(true)
        }
        // Positioning goes idle when the view is destroyed, unless a geofence is active.
        if (!geoFencingActive.hasActiveGeoFence()) {
            positioningController.onEvent(MapEvent.Idle)
        }
        // Removes the same listener instance that onViewCreated added.
        activity?.supportFragmentManager?.removeFragmentOnAttachListener(fragmentAttachListener)
    }

    /**
     * Receives events only between onResume and onPause, when the fragment is registered.
     */
    @Subscribe
    fun onFavoriteStatusChangedEvent(event: FavoritesChangedEvent) {
        updateIconMarkers()
    }

    override fun onMapClick(latlng: LatLng) {
        // Ids are cleared only when multi-stand highlights exist; the POI selection is dropped and
        // the sheet hidden as well.
        removeStandSelection(!polygonMap.isNullOrEmpty())
        removePoiSelection()
        bottomSheet.hide()
    }

    /**
     * Configures the map, creates the managers and limits the camera to the venue unless in
     * feature mode, all before the data coroutine starts, so callbacks find the managers ready.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        map.isIndoorEnabled = false
        map.isBuildingsEnabled = false
        polygonManager = polygonManagerFactory.create(map).apply {
            polygonListener = createPolygonClickHandler()
            removedListener = createStandDeselectCallback()
        }
        mapMarkerManager = mapMarkerManagerFactory.create(map)
        iconMarkerManager = iconMarkerManagerFactory.create(map)
        standLogoManager = standLogoManagerFactory(map)
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))
        map.setOnCameraMoveListener(this)
        map.setOnCameraIdleListener(this)
        venueBounds = repository.getVenueBounds()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(venueBounds, 100)
        if (!isFeatureEnabled) {
            map.setLatLngBoundsForCameraTarget(venueBounds)
        }
        // The order inside matters: data first, then setupViews, which needs the data, then the
        // camera fit, and only then the selections and position observation, which use both.
        launch {
            solraRixData = repository.getData()
            setupViews()
            map.moveCamera(cameraUpdate)
            if (!isFeatureEnabled) {
                // The zoom after fitting the venue becomes the minimum, so the user cannot zoom
                // out past the whole venue.
                map.setMinZoomPreference(map.cameraPosition.zoom)
            }
            levelZoom = computeZoomLevel(map, solraRixData.hallsByLevel.featuresForLevel(selectedPoiState.value))
            viewBinding.loadingLayout.root.hide()
            mapFragment.view?.show()
            setHasOptionsMenu(true)
            updatePermissionsBanner()
            updateIconMarkers()
            updatePoiSelection()
            applyInitialSelection()
            observePositioning()
            for (options in solraRixData.extraPolygons) {
                map.addPolygon(options)
            }
            for (options in solraRixData.extraPolylines) {
                map.addPolyline(options)
            }
            // The observer job is kept in levelObserverJob.
            levelObserverJob = launch { ViewModelObserverCollector(this@GMSolraRixFragment)() }
            viewBinding.composeView.setContent {
                MapOverlayContent(this@GMSolraRixFragment)
            }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returns true in every case, so the map's default marker handling never runs; markers
        // without a MapMarkerTag are ignored.
        val tag = marker.tag as? MapMarkerTag ?: return true
        when (tag.type) {
            // A stand marker acts like a click on the stand's polygon, when that polygon is on the
            // map.
            PlaceType.STAND -> {
                removePoiSelection()
                val stand = solraRixData.standIdMap[tag.id]
                if (stand != null) {
                    val polygon = polygonManager.getPolygonByTag(stand.id)
                    if (polygon != null) {
                        onPolygonClick(polygon)
                    }
                }
            }
            PlaceType.POI -> {
                if (hallIds.isNotEmpty()) {
                    removeStandSelection(true)
                }
                // A click on the already selected POI changes nothing; a new POI replaces the
                // previous one and opens its details.
                if (hallCodeArg != tag.id) {
                    removePoiSelection()
                    val poi = solraRixData.poisById[tag.id]
                    if (poi != null) {
                        hallCodeArg = poi.id
                        updatePoiMarkers(poi, true, true)
                        showPoiDetails(poi)
                    }
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Opens the map search list or the map options page; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_show_list) {
            pageManager.mapSearchList().build().open()
            true
        } else if (item.itemId == R.id.action_hall_plan_options) {
            pageManager.solraRixOptions().open()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Stops event delivery and drops the POI markers but keeps hallCodeArg.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        if (::solraRixData.isInitialized) {
            removePoiSelection(clearPoiId = false)
        }
    }

    /**
     * When every requested stand is already highlighted, a click first clears the selection and
     * its ids; for example, ids [s1, s2, s3] with three highlights fall back to selecting only the
     * clicked stand.
     */
    override fun onPolygonClick(polygon: Polygon) {
        if (areAllSelectedStandsShown()) {
            removeStandSelection(true)
        }
        removePoiSelection()
        val points = polygon.points
        val standId = polygon.tag as? String
        val stand = solraRixData.standIdMap[standId]
        // Multi-stand mode: the clicked stand gets a red outline added beside the others, but only
        // when it belongs to the requested ids.
        if (hallIds.size > 1) {
            val standHallId = solraRixData.standIdMap[standId]?.feature?.typedProperties?.hallId
            if (solraRixData.hallsById[standHallId] == null) {
                removeStandSelection(true)
            }
            if (!hallIds.contains(standId)) {
                return
            }
            if (stand != null) {
                val selectedPolygons = polygonMap
                if (selectedPolygons != null) {
                    val options = PolygonOptions().apply {
                        addAll(points)
                        strokeColor(Color.parseColor("#ff0000"))
                        strokeWidth(10.0f)
                        zIndex(100.0f)
                    }
                    selectedPolygons[googleMap.addPolygon(options)] = stand
                }
            }
        } else if (stand != null) {
            if (standId != null) {
                hallIds = arrayOf(standId)
            }
            val options = PolygonOptions().apply {
                addAll(points)
                strokeColor(Color.parseColor("#ff0000"))
                strokeWidth(10.0f)
                zIndex(100.0f)
            }
            replacePolygons(mutableMapOf(googleMap.addPolygon(options) to stand))
            showStandInfo(stand)
        } else {
            // Polygons that are not stands, such as the debug geofence outlines, show their tag
            // text.
            Toast.makeText(context, standId, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Registers for favourite events and refreshes the banner; when isCreated() is false, it also
     * prompts for permission, enables my-location and rebuilds the stand markers.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        updatePermissionsBanner()
        if (!isCreated()) {
            maybeRequestLocationPermission()
            enableMyLocationIfGranted()
            updateIconMarkers()
            launch {
                // Reads mapMarkerManager and solraRixData, which are assigned only in onMapReady.
                val markerManager = mapMarkerManager
                val standFeatures = solraRixData.standsByHall
                withContext(Dispatchers.Main) {
                    markerManager.addAllMarkers(standFeatures)
                }
                repository.updateTextMarkerOptions(solraRixData.standsByHall)
                // An unthrottled, forced visibility pass for the current level follows the stand
                // marker refresh.
                runVisibilityJobScheduler(selectedPoiState.value, 0L, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks for the user's position, passing lifecycleScope with the request.
        positioningController.onEvent(MapEvent.OnUserPositionRequested(lifecycleScope))
    }

    /**
     * The order matters: permissionHelper must be set before createPermissionList runs, and the
     * attach listener is added so that coordinator fragments get their callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = SolraRixBinding.bind(view)
        permissionTracker = permissionHelperFactory.create(null)
        permissionHelper = permissionTracker
        permissionItems = createPermissionList()
        activity?.supportFragmentManager?.addFragmentOnAttachListener(fragmentAttachListener)
    }

    override fun popOnBackPressed(): Boolean {
        if (!isAdded) {
            return true
        }
        // When the sheet reports state 3 it is collapsed and false is returned; otherwise true is
        // returned.
        if (bottomSheet.getState() == 3) {
            bottomSheet.collapse()
            return false
        }
        return true
    }

    /**
     * Requests the map; onMapReady runs once it is available.
     */
    private fun initViews() = mapFragment.getMapAsync(this)

    @AfterViews
    protected fun onViewsReady() {
        // Both branches request the map; when isCreated() is true, the loading layout is shown and
        // the map view hidden until onMapReady finishes.
        if (isCreated()) {
            viewBinding.loadingLayout.root.show()
            mapFragment.view?.makeInvisible()
            mapFragment.getMapAsync(this)
        } else {
            initViews()
        }
        // The detail sheet is bound right after the map is requested.
        setupBottomSheet()
    }
}
