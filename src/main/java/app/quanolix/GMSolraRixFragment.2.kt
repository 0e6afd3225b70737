package app.quanolix

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.SolraRixBinding
import app.config.DynamicConfigProvider
import app.coroutines.createScope
import app.data.confirmation.RealmIdentifiedItem
import app.dispatch.DispatcherPool
import app.geofencing.GeoFencingManager
import app.solrarix.GmSolraRixViewModel
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.PermissionTexts
import app.solrarix.marker.StandMarker
import app.solrarix.marker.StyledPolygon
import app.items.ManagedItemTracker
import app.positioning.PositioningController
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.UserLocationManager
import app.tracking.ConfirmedItemTracker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiCategoryJson
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import permission.view.PermissionCoordinatorFragment
import permission4.GeoFenceAvailability

@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment :
    ComponentFragment(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
    SolraRixBottomSheet.OnStandListLoadedListener,
    PermissionCoordinatorFragment.DecisionListener,
    CoroutineScope by createScope("GMSolraRix") {

    @Inject
    lateinit var positioningManager: GeoFencingManager

    @Inject
    lateinit var positioningController: PositioningController

    @Inject
    lateinit var itemTracker: ConfirmedItemTracker

    @Inject
    lateinit var itemManager: ManagedItemTracker

    @Inject
    lateinit var locationManager: UserLocationManager

    @Inject
    lateinit var configProvider: DynamicConfigProvider

    @Inject
    lateinit var dispatcherPool: DispatcherPool

    @Inject
    lateinit var geoFenceAvailability: GeoFenceAvailability

    private lateinit var permissionItems: List<PermissionCoordinatorItem>

    private lateinit var viewBinding: SolraRixBinding

    private lateinit var googleMap: GoogleMap

    private lateinit var solraRixData: SolraRix

    private var currentLevel: String? = null

    private var currentSource: String? = null

    private var cameraJob: Job? = null

    @Inject
    lateinit var solraRixController: SolraRixDataManager

    @Inject
    lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    private var lastZoom: Float? = null

    private lateinit var mapMarkerManager: MapMarkerManager

    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.StandLogoManagerFactory
    private lateinit var standLogoManager: StandLogoManager

    /**
     * the initially selected hall id
     */
    @FragmentArg
    protected var hallId: String? = null

    /**
     * the initially selected poi id
     */
    @FragmentArg
    protected var hallCodeArg: String? = null

    /**
     * the initially selected stand ids
     */
    @FragmentArg
    protected var hallIds: Array<String> = emptyArray()

    private val lazySolraRixViewModel: Lazy<GmSolraRixViewModel>

    private val solraRixState: Lazy<*>

    /**
     * the selected stand polygons, _null_ initially
     */
    private var polygonMap: Map<Polygon, StandMarker>? = null

    private lateinit var polygonList: List<HallMarker>

    companion object

    /**
     * applies the selection given by the fragment arguments: stands, then hall, then poi
     */
    private fun applyInitialSelection() {
        val id = hallId
        val hallCode = hallCodeArg
        val hallIDArray = hallIds
        // The order decides which argument wins. One stand id selects that stand, and several show
        // the hall. The hall id is used only without stand ids, and the poi only without both. If
        // the single stand id is unknown, nothing is selected and the later branches are not
        // tried.
        when {
            // With exactly one element, firstOrNull never yields null here.
            hallIDArray.size == 1 -> solraRixData.standsById[hallIDArray.firstOrNull()]?.let { moveToSelection(it) }
            hallIDArray.size > 1  ->
                showSelectedHall()

            id != null            ->
                solraRixData.hallsById[id]?.let { moveToSelection(it) }

            // select by poi
            hallCode != null      -> solraRixData.poisById[hallCode]?.let {
                moveToSelection(it)
                updatePoiMarkers(it, true)
                showPoiDetails(it)
            }
        }
    }

    /**
     * get the permission texts depending on positioning and location permission state
     */
    private fun getColorScheme(): PermissionTexts =
        if (positioningManager.isEnabled) {
            // The location permission is checked only while positioning is enabled. That gives
            // three text sets: granted, denied, and disabled.
            if (foregroundLocationPermission.hasLocationPermission(activity))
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
        val plan = solraRixData
        val hall = plan.hallsById[hallId]
        val hallFeature = hall?.feature
        val levelId = hallFeature?.hallProperties?.levelId
        val levelInfo = levelId?.let { plan.levelsById[it] }
        if (levelInfo != null) {
            return levelInfo
        } else {
            // Used when the hall is unknown or has no known level id. first() throws if the plan
            // has no levels, so this method never returns null.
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
            getRootCategory(category.parent)
        }

    private fun findLevelForPoi(hallCode: String): LevelMarker? {
        val plan = solraRixData
        val poi = solraRixData.poisById[hallCode]
        val poiFeature = poi?.feature
        val levelId = poiFeature?.poiProperties?.levelId
        val levelInfo = levelId?.let { plan.levelsById[it] }
        if (levelInfo != null) {
            return levelInfo
        } else {
            // Same fallback as for halls: an unknown poi or level id gives the first level, and an
            // empty level list throws.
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
    private fun getAllCategories2(): List<GeoPoiCategoryJson> {
        // Distinct pois often share a root, so the set keeps each root once. The final order comes
        // from the comparator.
        val categoryList = LinkedHashSet<GeoPoiCategoryJson>()
        for (solraRixItem in solraRixData.poisByLevel) {
            val categories =
                solraRixItem.feature.poiProperties.group.categories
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
        val list = mutableListOf<GeoPoiCategoryJson>()
        // For A with parent B, whose parent is C, the result is [A, B, C].
        list.add(category)
        if (category.parent != null) list.addAll(getCategoryPath(category.parent))
        return list
    }

    /**
     * returns the zoom level necessary to show all polygons
     */
    private fun computeZoomLevel(googleMap: GoogleMap, polygons: Set<HallMarker>): Float {
        // With no polygons there is nothing to fit, so the widest zoom is used.
        if (polygons.isEmpty()) {
            return googleMap.minZoomLevel
        }

        val initialPosition = googleMap.cameraPosition

        // optimize zoom - temporary move camera until target area is wholly visible
        var targetZoom = googleMap.maxZoomLevel
        for (polygon in polygons) {
            val bounds = getBoundsOfPolygons(polygon.polygonOptions)
            // Each polygon's bounds are applied with 100 px padding and the smallest resulting
            // zoom is kept, so every polygon fits. For example, zooms of 18, 16.5 and 17 give
            // 16.5. The camera really moves here, once per polygon.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            targetZoom = min(targetZoom, googleMap.cameraPosition.zoom)
        }

        // Restores the camera so the measuring moves above leave no visible change. Only the
        // computed zoom is returned.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(initialPosition))
        return targetZoom
    }

    /**
     * collects the positioning state while the view exists
     */
    private fun observePositioning() {
        // Collection is tied to the view lifecycle and stops when the view is destroyed.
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
        return GestureRestoreCallback(map)
    }

    /**
     * updates the visibility of composeThird depending on the sheet's current state
     */
    private fun updateSheetButtonVisibility(isPredecessorClickable: Boolean) {
        val isSheetInState = listOf(7, 5).contains(bottomSheet.state)

        viewBinding.composeThird.visibility =
            if (isPredecessorClickable && isSheetInState) View.VISIBLE else View.INVISIBLE
    }

    private fun createPolygonClickHandler(): (StyledPolygon<*>, Polygon, Boolean) -> Unit {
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
        return map { p: RealmIdentifiedItem ->
            LatLng(p.latitude, p.longitude)
        }
    }

    /**
     * Creates and returns a function that removes the stand selection
     * if the given item is one of the currently selected stands.
     */
    private fun createStandDeselectCallback(): (StyledPolygon<*>) -> Unit {
        return { mapItem ->
            val currentSelection = polygonMap
            val selectedStands = currentSelection?.values
            // Clears the selection only when the given item is one of the selected stands. Without
            // a selection, nothing happens.
            if (currentSelection != null && selectedStands != null && mapItem in selectedStands) {
                removeStandSelection()
            }
        }
    }

    /**
     * Level of the selected poi or hall, else the level of the user position, else the ground floor
     */
    private fun findInitialLevel(): LevelMarker? {
        // The hall of the first stand is preferred. If that stand or its hall id is unknown, the
        // hallId argument is used instead.
        val initialHallId: String? = hallIds.firstOrNull()?.let { initialStandId ->
            solraRixData.standsById[initialStandId]?.feature?.standProperties?.hallId ?: hallId
        } ?: hallId

        val selectedLevel: LevelMarker? =
            hallCodeArg?.let { findLevelForPoi(it) } ?: initialHallId?.let { findLevelForHall(it) }
        if (selectedLevel != null) {
            return selectedLevel
        }

        val positionLevelId = positioningController.state.value?.levelId
        // The level matching the current position is used, else the first level.
        return solraRixData.levels.firstOrNull { it.id == positionLevelId }
            ?: solraRixData.levels.first()
    }

    /**
     * moves to the current user position if it can be shown, otherwise shows a hint
     */
    private fun refreshSelection() {
        // Without a known position, neither the camera moves nor the hint is shown.
        val position = positioningController.state.value ?: return

        // Moves to the position only when loaded or inside the venue bounds. Otherwise a toast is
        // shown instead.
        if (isLoaded() || isInVenueBounds(position.latitude, position.longitude)) {
            animateToLocation(position.latitude, position.longitude)

            position.levelId?.let { selectPoiByKey(it) }
        } else {
            showToast()
        }
    }

    private fun getConfig(): OnboardingConfig = configProvider.config

    private fun computeBounds(polygons: List<PolygonOptions>): LatLngBounds {
        // build() throws if no point was included, so at least one polygon with points is needed.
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
    private suspend fun removeLayersOfLevels(
        levelsToRemove: List<LevelMarker>, newLevels: List<LevelMarker>
    ) {
        coroutineScope {
            // The camera job is cancelled and awaited first so it cannot touch layers while they
            // are removed. coroutineScope returns only after all five removals below have
            // finished, and they may run concurrently.
            cameraJob?.cancelAndJoin()

            launch {
                RemovePolygonLayersCoroutine(
                    levelsToRemove, this@GMSolraRixFragment
                )
            }
            launch {
                RemoveMarkerAndPolygonCoroutine(
                    newLevels, this@GMSolraRixFragment
                )
            }
            launch {
                RemoveLogoLayersCoroutine(
                    levelsToRemove, this@GMSolraRixFragment
                )
            }
            launch {
                RemoveLayerPolygonsCoroutine(
                    levelsToRemove, this@GMSolraRixFragment
                )
            }
            launch {
                RemoveLayerMarkersCoroutine(
                    levelsToRemove, this@GMSolraRixFragment
                )
            }
        }
    }

    /**
     * Deselects the poi given by hallCodeArg
     * @param clearPoiId whether hallCodeArg is cleared afterwards
     */
    private fun removePoiSelection(remove: Boolean = true, clearPoiId: Boolean = true) {
        // If no poi matches hallCodeArg, nothing is updated and hallCodeArg is kept.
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
        // An empty map clears the selected polygons. hallIds stays unless clearIds is set, so the
        // click handler still accepts those stands afterwards.
        replacePolygons(linkedMapOf())

        if (clearIds) {
            hallIds = emptyArray()
        }
    }
}
