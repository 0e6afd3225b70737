package app.quanolix

import android.graphics.Color
import android.util.Log
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import app.binding.SolraRixBinding
import app.category3.Geofence
import app.config.DynamicConfigProvider
import app.coroutines.createScope
import app.extensions.hide
import app.extensions.show
import app.geofence.GeoFenceManager
import app.geofence.GeoFencingManager
import app.geofence3.ForegroundServiceStarter
import app.solrarix.GmSolraRixViewModel
import app.solrarix.marker.SolraRix
import app.interests2.IsDebugModeEnabled
import app.permission.PermissionTrackerFactory
import app.positioning.PositioningController
import app.res.ColorIds
import app.res.CoreApplication
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.TopicManager
import app.ui.AppTheme
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import geolocation.GeoLocationData
import solrarix.MarkerVisibilityLoader
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import events2.MapEvent
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.FragmentById
import org.androidannotations.annotations.ViewById
import permission.view.PermissionCoordinatorFragment
import permission4.GeoFenceAvailability
import permission4.LocationPermissionChecker

@EFragment(resName = "fragment_gm_solrarix")
public open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, SolraRixBottomSheet.OnStandListLoadedListener, PermissionCoordinatorFragment.DecisionListener, CoroutineScope {
    @Inject
    public lateinit var geoFenceManager: GeoFenceManager

    @Inject
    public lateinit var positioningManager: GeoFencingManager

    @Inject
    public lateinit var positioningController: PositioningController

    @Inject
    public lateinit var isDebugModeEnabled: IsDebugModeEnabled

    @Inject
    public lateinit var startGeoFenceServiceOnCondition: ForegroundServiceStarter

    @Inject
    public lateinit var application: CoreApplication

    @Inject
    public lateinit var configProvider: DynamicConfigProvider

    @Inject
    public lateinit var getStandMarkerVisibility: MarkerVisibilityLoader

    @Inject
    public lateinit var topicManager: TopicManager

    @Inject
    public lateinit var solraRixDataManager: SolraRixDataManager

    @Inject
    public lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    @Inject
    public lateinit var polygonManagerFactory: PolygonManager.PolygonManagerFactory

    @Inject
    public lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory

    @Inject
    public lateinit var coreApplication: CoreApplication

    @Inject
    public lateinit var keyValueStorage: KeyValueStore

    @Inject
    public lateinit var onboardingConfig: OnboardingConfig

    @Inject
    public lateinit var permissionHelperFactory: PermissionTrackerFactory

    private lateinit var mapMarkerManager: MapMarkerManager

    private lateinit var polygonManager: PolygonManager

    private lateinit var standLogoManager: StandLogoManager

    private var locationCircle: Circle? = null

    private var selectedMarker: Marker? = null

    private var accuracyMarker: Marker? = null

    private var isCameraMoving: Boolean = false
    /**
     * Delegates to the scope created below, so `launch` in this fragment runs in that scope; the
     * getter is only read after construction, when it is already set.
     */
    override val coroutineContext: CoroutineContext
        get() = logger.coroutineContext

    private val logger: CoroutineScope = createScope("GMSolraRix")

    private var lastBearing: Float = 0.0f

    @Inject
    public lateinit var isGeoFencingActive: GeoFenceAvailability

    @Inject
    public lateinit var viewModelFactory: GmSolraRixViewModel.AssistedFactory

    @Inject
    public lateinit var isForegroundLocationPermissionGranted: LocationPermissionChecker

    private lateinit var viewBinding: SolraRixBinding

    @FragmentById(resName = "map", childFragment = true)
    protected lateinit var mapFragment: SupportMapFragment

    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    @FragmentArg
    @JvmField
    protected var hallIds: Array<String> = arrayOf()

    @FragmentArg
    @JvmField
    protected var hallCode: String? = null

    private lateinit var googleMap: GoogleMap

    private lateinit var solraRixData: SolraRix

    private var currentLevel: String? = null

    // Pending result of the location permission request, applied with the next position update
    private var featureCache: Boolean? = null

    /**
     * Shows and selects the POI given by [hallCode], if there is one.
     */
    private fun updatePoiSelection() {
        if (hallCode != null) {
            launch {
                // A hallCode that is not a known POI id ends the coroutine without changing
                // anything. solraRixData must already be set when this runs.
                val poi = solraRixData.poisById[hallCode] ?: return@launch
                updatePoiMarkers(poi, visible = true)
                applyPoiCategory(poi)
            }
        }
    }

    private fun addGeofencePolygons() {
        // Every stored Geofence is drawn, not only those of the shown halls.
        val allFences = activity.realm.where(Geofence::class.java).findAll()
        for (geofence in allFences) {
            val polygon = googleMap.addPolygon(
                PolygonOptions()
                .addAll(toLatLngList(geofence.items))
                .strokeColor(Color.RED)
                .fillColor(Color.argb(50, 255, 0, 0))
                .clickable(true)
            )
            // A null description is shown as "not set" so the tag text is always complete.
            val name = geofence.description ?: "not set"
            polygon.tag = "Geofence name: " + name + ",\n" +
                    "Geofence id: " + geofence.requireRealmId()
        }
    }

    override fun onStandListLoaded() {
        // first() throws when hallIds is empty, so this callback needs at least one id.
        val stand = solraRixData.standsById[hallIds.first()]
        if (stand != null) {
            polygonManager.showItemIfHidden(stand, getVisibleMapRect(googleMap))
        }
    }

    override fun onDecision(
        permissionAction: PermissionCoordinatorFragment.Decision,
        permissionType: PermissionType
    ) {
        // Decisions for any other permission type are ignored.
        if (listOf(
                PermissionType.LOCATION_INDOOR,
                PermissionType.LOCATION_GPS
            ).contains(permissionType)
        ) {
            // Both answers are stored. Only ACCEPT asks for a fresh position, and applyPosition
            // then refreshes once and clears the flag. A denial stays stored as false because
            // applyPosition clears only true.
            featureCache = permissionAction == PermissionCoordinatorFragment.Decision.ACCEPT
            if (permissionAction == PermissionCoordinatorFragment.Decision.ACCEPT) {
                startGeoFenceServiceOnCondition.startForegroundIfAllowed()
                positioningController.onEvent(MapEvent.UserPositionRequested())
            }
        }
    }

    private fun applyLatestPosition() {
        (positioningController.state.value)?.let { applyPosition(it) }
    }

    private fun setupLocateButton() {
        val binding = viewBinding
        binding.thirdCard.setOnClickListener {
            if (isForegroundLocationPermissionGranted.hasLocationPermission(activity)) {
                refreshSelection()
            } else {
                // The result of the request arrives through onDecision.
                requestLocationPermissions()
            }
        }
    }

    private fun updateLocationOverlay(
        position: LatLng,
        accuracy: Double,
        bearing: Double,
        levelId: String,
        source: String
    ) {
        val onFloor = onHallChanged(levelId)
        // Off-floor positions are always drawn; on-floor positions are drawn only while the
        // feature is enabled.
        if (onFloor && !isFeatureEnabled()) return
        showLevelMarker(levelId, source, position)
        val sFillColor = if (onFloor) ColorIds.foreground_blue else ColorIds.background_blue_normal
        val sStrokeColor = if (onFloor) ColorIds.foreground_blue_pressed else ColorIds.background_blue
        val sFillIcon = if (onFloor) DrawableIds.locationOnFloor else DrawableIds.locationOffFloor
        // The first update creates the circle and marker with the current colours. Later updates
        // only move and resize them.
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
            // Colours and icon are repainted only while the feature is enabled, so otherwise the
            // circle and marker keep their previous floor styling.
            if (isFeatureEnabled()) {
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

    private fun applyPosition(position: GeoLocationData) {
        // Discard location updates as long as the map is not ready
        if (!::googleMap.isInitialized || !::solraRixData.isInitialized) return

        // refreshes map on indoor permission change
        val shouldReloadData = (featureCache != null)
        // Clearing the flag after the refresh limits it to the first position update after
        // acceptance, not every later update.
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

    private fun initPoiCatSheet() {
        val poiBinding = viewBinding

        // The composition is disposed with the view tree's lifecycle rather than on window detach.
        poiBinding.composeFourth.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val behavior = BottomSheetBehavior.from(poiBinding.composeFourth)
        // A peek height of 230 dp is converted to pixels for the current screen density.
        behavior.peekHeight = AppUtils.dpToPx(230f)
        // Hideable lets the sheet be dismissed entirely instead of stopping at the peek height.
        behavior.isHideable = true
        collapseBottomSheet2()

        poiBinding.composeFourth.setContent {
            AppTheme {
                PoiSheetContent(poiBinding)
            }
        }
        viewBinding.composeThird.setContent {
            AppTheme {
                PoiCatSheetContent()
            }
        }
    }

    companion object

    override fun onCameraMove() {
        // The lambda returns true unless the visible markers match the selected stands and zoom
        // and bearing exactly equal the last recorded values. For example, 3 visible and 3
        // selected with 3 in common counts as a match.
        runVisibilityJobScheduler(getSelectedPoiState().value) { visibleHallMarkers ->
                val allStatesPositive = visibleHallMarkers.size == selectedStands.size &&
                        visibleHallMarkers.intersect(selectedStands.toSet()).size == selectedStands.size &&
                        googleMap.cameraPosition.zoom == lastZoom &&
                        googleMap.cameraPosition.bearing == lastBearing

                !allStatesPositive
        }

        val position = googleMap.cameraPosition
        val bearing = position.bearing
        val tilt = position.tilt
        // Latitude is passed because metres per pixel at a given zoom shrink with the cosine of
        // latitude on the Web Mercator map.
        viewBinding.mapScale.update(position.zoom, position.target.latitude)
        // The compass is hidden only when both bearing and tilt are exactly 0.
        if (bearing == 0f && tilt == 0f) {
            hide(viewBinding.btnCompass)
        } else {
            show(viewBinding.btnCompass)
            // Counter-rotating by the bearing keeps the icon pointing north. At a bearing of 30°
            // it turns -30°.
            viewBinding.iconFirst.rotation = -bearing
        }
    }

    override fun onCameraIdle() {
        val cameraPosition = googleMap.cameraPosition
        Log.i("GMSolraRix", "actual zoom: ${cameraPosition.zoom}")
        viewBinding.mapScale.update(cameraPosition.zoom, cameraPosition.target.latitude)

    }
}
