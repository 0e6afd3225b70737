package app.quanolix

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import coroutines.createScope
import app.binding.SolraRixBinding
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import dialogs.DecisionDialog
import events.FavoriteStatusChangedEvent
import extensions.hide
import extensions.makeInvisible
import extensions.show
import geofence.GeoFenceManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapdata.HallLevel
import mapdata.HallPlanData
import app.solrarix.marker.MapMarkerTag
import app.solrarix.marker.PlaceType
import app.solrarix.marker.StandMarker
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.permission.PermissionTracker
import app.positioning.PositioningController
import positioningactions.PositioningAction
import res.R

@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, SolraRixBottomSheet.OnStandListLoadedListener,
    DecisionDialog.DecisionListener, CoroutineScope by createScope("GMSolraRix") {

    private lateinit var permissionTracker: PermissionTracker

    @Inject
    lateinit var geoFenceManager: GeoFenceManager

    @Inject
    lateinit var positioningController: PositioningController

    private lateinit var permissionItems: List<PermissionCoordinatorItem>

    private lateinit var viewBinding: SolraRixBinding

    private lateinit var googleMap: GoogleMap

    private lateinit var solraRixData: HallPlanData

    @Inject
    lateinit var repository: SolraRixRepository

    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    private var previousZoom: Float? = null

    private lateinit var mapMarkerManager: MapMarkerManager

    private lateinit var polygonManager: PolygonManager

    @Inject
    lateinit var iconMarkerManagerFactory: IconMarkerManager.Factory

    private lateinit var iconMarkerManager: IconMarkerManager

    private var accuracyMarker: Marker? = null

    private lateinit var venueBounds: LatLngBounds

    @Inject
    lateinit var keyValueStore: KeyValueStore

    @ViewById(resName = "bottom_sheet")
    protected lateinit var bottomSheet: SolraRixBottomSheet

    @JvmField
    @FragmentArg
    protected var hallCodeArg: String? = null

    @JvmField
    @FragmentArg
    protected var hallId: String? = null

    @JvmField
    @FragmentArg
    protected var hallIds: Array<String> = emptyArray()

    /**
     * null means no level is selected.
     */
    private val selectedLevelState: MutableState<HallLevel?> by lazy { mutableStateOf(null) }

    private var levelZoom: Float = 0f

    private var polygonMap: MutableMap<Polygon, StandMarker>? = null

    private var standIdsByHall: Map<String, Set<String>> = emptyMap()

    private val onFragmentAttached: (FragmentManager, Fragment) -> Unit = { _, fragment ->
        permissionTracker.onFragmentAttached(fragment)
    }

    // One shared instance, so that the listener added in onViewCreated can be removed again
    private val fragmentAttachListener = FragmentOnAttachListener { manager, fragment ->
        onFragmentAttached(manager, fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_solrarix, menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched in this fragment's scope, including an unfinished plan
        // load.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // solraRixData is assigned only after the coroutine in onMapReady finishes loading, so a
        // view destroyed earlier must skip this to avoid an uninitialized-property error.
        if (::solraRixData.isInitialized) {
            updateOverlays(true)
        }
        // Positioning started in onStart is stopped here only if background positioning is off;
        // otherwise it keeps running.
        if (!positioningSettings.isBackgroundPositioningEnabled()) {
            positioningController.handle(PositioningAction.Stop)
        }
        // Removes the same listener instance that onViewCreated added.
        activity?.supportFragmentManager?.removeFragmentOnAttachListener(fragmentAttachListener)
    }

    /**
     * Delivered only between onResume and onPause, while this fragment is registered with
     * EventBus.
     */
    @Subscribe
    fun onFavoriteStatusChangedEvent(event: FavoriteStatusChangedEvent) {
        refreshView()
    }

    override fun onMapClick(latlng: LatLng) {
        // Selection mode depends on whether any stand highlight is currently held in polygonMap.
        updateSelectionMode(!polygonMap.isNullOrEmpty())
        updateOverlays()
        resetOverlays()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        map.isIndoorEnabled = false
        map.isBuildingsEnabled = false
        polygonManager = polygonManagerFactory.create(map).apply {
            setPolygonClickHandler(createPolygonClickHandler())
            setStandDeselectCallback(createStandDeselectCallback())
        }
        mapMarkerManager = mapMarkerManagerFactory.create(map)
        iconMarkerManager = iconMarkerManagerFactory.create(map)
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(contextProvider.getContext(), R.raw.map_style))
        map.setOnCameraMoveListener(this)
        map.setOnCameraIdleListener(this)
        venueBounds = repository.getVenueBounds()
        // Fits the venue with 100 px padding on each side.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(venueBounds, 100)
        // Unless the camera is unrestricted, the camera target cannot leave the venue bounds.
        if (!isCameraUnrestricted()) {
            map.setLatLngBoundsForCameraTarget(venueBounds)
        }
        launch {
            solraRixData = repository.loadSolraRixData()
            // The camera moves only after the data has loaded, and the minimum zoom is taken from
            // the resulting position, so the user cannot zoom out past the whole venue.
            map.moveCamera(cameraUpdate)
            if (!isZoomUnrestricted()) {
                map.setMinZoomPreference(map.cameraPosition.zoom)
            }
            // Computed after moveCamera, so it uses the fitted camera position; a null level still
            // goes through boundsFor.
            levelZoom = computeLevelZoom(map, solraRixData.levelBounds.boundsFor(selectedLevelState.value))
            viewBinding.loadingLayout.root.hide()
            mapFragment.view?.show()
            // The options menu, and with it the list action, appears only once the plan has
            // loaded.
            setHasOptionsMenu(true)
            updatePermissionsBanner()
            updateIconMarkers()
            updatePoiSelection()
            observePositioning()
            for (options in solraRixData.polygonOptions) {
                map.addPolygon(options)
            }
            for (options in solraRixData.polylineOptions) {
                map.addPolyline(options)
            }
            // Level observation starts only after the polygons and polylines are on the map.
            levelJob = launch { observeSelectedLevel() }
            viewBinding.composeView.setContent {
                MapOverlay()
            }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the click, so the map never runs its default marker handling,
        // even for markers without a MapMarkerTag.
        val tag = marker.tag as? MapMarkerTag ?: return true
        when (tag.type) {
            PlaceType.STAND -> {
                updateOverlays()
                val stand = solraRixData.stands[tag.id]
                if (stand != null) {
                    val polygon = polygonManager.findPolygon(stand.id)
                    if (polygon != null) {
                        onPolygonClick(polygon)
                    }
                }
            }
            PlaceType.POI -> {
                if (hallIds.isNotEmpty()) {
                    updateSelectionMode(true)
                }
                // Tapping the POI that is already selected changes nothing beyond the selection
                // mode.
                if (hallId != tag.id) {
                    updateOverlays()
                    val poi = solraRixData.pois[tag.id]
                    if (poi != null) {
                        hallId = poi.id
                        applyPoiSelection(poi, true)
                        showPoiDetails(poi)
                    }
                }
            }
            else -> {}
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_show_list) {
            pageManager.getSolraRixPages().createListPage().open()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        if (::solraRixData.isInitialized) {
            updateOverlays(resetSecond = false)
        }
    }

    override fun onPolygonClick(polygon: Polygon) {
        if (isSelectionActive()) {
            updateSelectionMode(true)
        }
        updateOverlays()
        val points = polygon.points
        val standId = polygon.tag as? String
        val stand = solraRixData.stands[standId]
        // With more than one hall id, highlights accumulate in polygonMap instead of replacing the
        // current selection.
        if (hallIds.size > 1) {
            val standHallId = solraRixData.stands[standId]?.properties?.json?.hallId
            if (solraRixData.halls[standHallId] == null) {
                updateSelectionMode(true)
            }
            if (!hallIds.contains(standId)) {
                return
            }
            if (stand != null) {
                val selectedPolygons = polygonMap
                if (selectedPolygons != null) {
                    val options = PolygonOptions().apply {
                        addAll(points)
                        // Red 10 px outline; zIndex 100 draws it above polygons with a lower
                        // zIndex.
                        strokeColor(Color.parseColor("#ff0000"))
                        strokeWidth(10.0f)
                        zIndex(100.0f)
                    }
                    // The highlight is a separate polygon added over the clicked one and recorded
                    // together with its stand.
                    selectedPolygons[googleMap.addPolygon(options)] = stand
                }
            }
        } else if (stand != null) {
            if (standId != null) {
                // With a single selection, hallIds is replaced by the clicked stand id.
                hallIds = arrayOf(standId)
            }
            val options = PolygonOptions().apply {
                addAll(points)
                strokeColor(Color.parseColor("#ff0000"))
                strokeWidth(10.0f)
                zIndex(100.0f)
            }
            // Replaces any previous selection with this single highlight.
            setSelectedPolygons(mutableMapOf(googleMap.addPolygon(options) to stand))
            showStandDetails(stand)
        } else {
            // No stand matches the polygon tag, so only the raw tag is shown.
            Toast.makeText(context, standId, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        refreshPermissionsBanner()
        if (!isCreated()) {
            checkLocationPermission()
            enableMyLocationIfGranted()
            refreshView()
            launch {
                // Reads mapMarkerManager and solraRixData, which are assigned only in onMapReady.
                val markerManager = mapMarkerManager
                val standFeatures = solraRixData.standFeatures
                // Markers are added on the main thread, as Google Maps objects must only be
                // touched there.
                withContext(Dispatchers.Main) {
                    markerManager.addStandMarkers(standFeatures)
                }
                // Stand states are updated only after the stand markers exist.
                repository.updateStandStates(solraRixData.standFeatures)
                launchLevelUpdate(selectedLevelState.value, 0L, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        positioningController.handle(PositioningAction.Start(lifecycleScope))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = SolraRixBinding.bind(view)
        permissionTracker = permissionTrackerFactory.create(null)
        permissionItems = getRequiredPermissions()
        // Must stay after permissionTracker is created, because the attach listener forwards every
        // attached fragment to it.
        activity?.supportFragmentManager?.addFragmentOnAttachListener(fragmentAttachListener)
    }

    override fun popOnBackPressed(): Boolean {
        if (!isAdded) {
            return true
        }
        // Back press collapses the sheet in state 3 and returns false, so the page stays and only
        // the sheet closes; any other state lets the page pop.
        if (bottomSheet.state == 3) {
            bottomSheet.collapse()
            return false
        }
        return true
    }

    @AfterViews
    protected fun onViewsReady() {
        if (isCreated()) {
            // The loading layout stays visible and the map invisible until the plan data has
            // loaded in onMapReady.
            viewBinding.loadingLayout.root.show()
            mapFragment.view?.makeInvisible()
            mapFragment.getMapAsync(this)
        } else {
            initViews()
        }
        setupViews()
        setupBottomSheet()
    }

    companion object
}
