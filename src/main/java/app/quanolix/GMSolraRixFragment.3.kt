package app.quanolix

import android.widget.RadioButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.coroutines.createScope
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.StandMarker
import app.listutil.ListUtils
import app.permission.PermissionTracker
import app.product.Product
import app.res.CoreApplication
import app.res.R as ResR
import app.res.UserLocationConfig
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import customentity.CustomEntity
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import event.EventDate
import geofence.GeoFenceManager
import bradaro.StandBinding
import io.realm.RealmResults
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import loader.HallPlanLoader
import org.androidannotations.annotations.EFragment
import permission.view.PermissionCoordinatorFragment
import promotion.Promotion

@EFragment(resName = "fragment_gm_solrarix")
class GMSolraRixFragment : ComponentFragment(),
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
    lateinit var geoFenceManager: GeoFenceManager

    @Inject
    lateinit var solraRixLoader: HallPlanLoader

    @Inject
    lateinit var solraRixController: SolraRixDataManager

    @Inject
    lateinit var standLogoManagerFactory: StandLogoManager.Factory

    @Inject
    lateinit var coreApplication: CoreApplication

    @Inject
    lateinit var adapterFactory: PermissionTracker.Factory

    private lateinit var permissionList: List<PermissionCoordinatorItem>
    private lateinit var googleMap: GoogleMap
    private lateinit var solraRixData: SolraRix

    private var currentLevel: String? = null
    private var currentSource: String? = null
    private var cameraIdleJob: Job? = null
    private var isCameraMoving: Boolean = false
    private var cameraJob: Job? = null
    private var levelJob: Job? = null
    private var lastZoom: Float? = null

    private lateinit var mapMarkerManager: MapMarkerManager

    private var lastBearing: Float = 0.0f
    private var currentHallId: String? = null
    private var locationCircle: Circle? = null

    private lateinit var standLogoManager: StandLogoManager

    private var selectedMarker: Marker? = null
    private lateinit var venueBounds: LatLngBounds

    /**
     * This reads solraRixData on first access and throws if it is unset or has no levels.
     */
    private val selectedPoiState: MutableState<LevelMarker> by lazy { mutableStateOf(solraRixData.levels.first()) }
    private val filterButtons: MutableMap<String, RadioButton> = mutableMapOf()

    private var cameraZoom: Float = 0.0F
    private var polygonMap: Map<Polygon, StandMarker>? = null
    private var polygonList: List<HallMarker> = emptyList()
    /**
     * The first read needs googleMap to be initialized.
     */
    private val cameraFlow by lazy { mutableStateOf(googleMap.cameraPosition) }
    private val isLoaded: Boolean by lazy { ::solraRixData.isInitialized }

    /**
     * Coordinator fragments attached later report their decisions back here.
     */
    private val fragmentCallback: (FragmentManager, Fragment) -> Unit = { _, fragment ->
        if (fragment is PermissionCoordinatorFragment) {
            fragment.decisionListener = this
        }
    }

    /**
     * The permission screens appear at most once per install. The flag is saved before showing, so
     * a missing activity still counts as asked.
     */
    private fun maybeRequestLocationPermission() {
        val config = sheetSettings.locationConfig()

        if (config is UserLocationConfig.BlueDotOn && !config.showPermissionScreensOnSolraRix) return

        val currentDate = Date()
        val dateRange = topicManager.dateRange

        // Both ends of the event date range are inclusive.
        if (!(dateRange.start <= currentDate && currentDate <= dateRange.end)) return

        if (areAllPermissionsGranted()) return

        val preferences = AppUtils.preferences
        val key = PREF_LOCATION_PERMISSION_ALREADY_REQUESTED

        if (preferences.getBoolean(key, false)) return

        val preferences2 = AppUtils.preferences
        val key2 = PREF_LOCATION_PERMISSION_ALREADY_REQUESTED
        preferences2.edit().putBoolean(key2, true).apply()

        requestLocationPermissions()
    }

    private fun requestLocationPermissions() {
        val activity = contextProvider.get() ?: return
        val supportFragmentManager = activity.supportFragmentManager
        permissionList.let { list ->
            PermissionCoordinatorFragment.show(supportFragmentManager, list)
        }

    }

    /**
     * The fields are nulled after removal, so a second call is a no-op.
     */
    private fun clearHighlight() {
        locationCircle?.remove()
        selectedMarker?.remove()
        locationCircle = null
        selectedMarker = null
    }

    /**
     * Until a level is selected, cameraZoom is 0. Map zoom is never negative, so this returns
     * false.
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
     * The sheet hides synchronously. The stand selection and POI removal happen in a coroutine
     * afterwards.
     */
    private fun resetPoiSelection(levelFromPurge: LevelMarker?) {

        bottomSheet.hide()

        launch {
            clearStandSelection(false)
            if (levelFromPurge != null) {
                mapMarkerManager.removeMapItems(solraRixData.poisByLevel.getValue(levelFromPurge))
            }
        }
    }

    private fun restartLevelJob() {
        // Cancelling first ensures only the latest level's items are placed.
        levelJob?.cancel()
        levelJob = launch {
            setMapItemsForLevel(selectedPoiState.value)
        }
    }

    private fun CoroutineScope.runVisibilityJobScheduler(
        pois: LevelMarker,
        throttleMillis: Long = 100,
        forceStart: Boolean = false,
        conditionChecker: ((List<HallMarker>) -> Boolean)? = null
    ): Job {
        // A pending visibility job is returned as is unless forceStart is set, so repeated calls
        // while one waits do not stack new jobs.
        cameraIdleJob?.let { if (!forceStart) return it }

        // A throttle of 0 or less leaves the flag false, so the wait loop is skipped and
        // visibility is computed at once.
        isCameraMoving = throttleMillis > 0
        cameraIdleJob?.cancel()

        val job = scheduleVisibilityJob(this, pois, throttleMillis, conditionChecker)
        cameraIdleJob = job
        // This also runs on cancellation. It frees the slot for the next schedule and puts the
        // click listeners back.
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
            val visiblePois = getVisiblePois(googleMap, pois)

            // A rejecting checker leaves polygonList, lastZoom and lastBearing as they were.
            if (conditionChecker != null && !conditionChecker(visiblePois)) return@launch

            // Joining the previous update keeps visibility changes applied in the order they were
            // scheduled.
            cameraJob?.join()  // Wait for the previous visibility update
            polygonList = visiblePois
            lastZoom = googleMap.cameraPosition.zoom
            lastBearing = googleMap.cameraPosition.bearing

            // The invisible set is the level's halls minus the visible ones. getValue throws if
            // the level has no entry.
            val invisiblePois = solraRixData.hallsByLevel.getValue(pois).filterNot { it in visiblePois }.toSet()

            // This runs in the fragment's scope rather than coroutineScope, so it is not a child
            // of this job.
            cameraJob = this@GMSolraRixFragment.launch { visibilityLaunchCoroutine(pois, visiblePois, invisiblePois) }
        }
    }

    /**
     * This does nothing until both the map and the plan exist. Unknown keys are ignored.
     */
    private fun selectPoiByKey(key: String) {
        if (!::googleMap.isInitialized || !::solraRixData.isInitialized) return

        val newLevelPoi = solraRixData.levels.find { it.id == key } ?: return
        val previousPoi = selectedPoiState.value

        // The previous level is purged before the state switches, so its POIs are removed and not
        // the new level's.
        resetPoiSelection(previousPoi)
        removeStandSelection(markAsEmpty = true)


        selectedPoiState.value = newLevelPoi
        // The zoom is updated before applyLatestPosition so isZoomedOut compares against the new
        // level.
        cameraZoom = computeZoomLevel(googleMap, solraRixData.hallsByLevel.getValue(selectedPoiState.value))

        applyLatestPosition()
        updateLevelButtons(key)
        restartLevelJob()


    }

    /**
     * This builds a summary of only the categories that have entries, in the order stands, stand
     * links, products, promotions, custom entities. With no matches it returns an empty string.
     */
    private fun queryStandLinks(standId: String): String {
        val realm = activity.realm!!


        val realmResults: RealmResults<*> = realm
            .where(StandBinding::class.java)
            .equalTo(ListUtils.joinPath("stand", "realmId"), standId)
            .findAll()

        val iRealmResults: RealmResults<*> = realm
            .where(EventDate::class.java)
            .equalTo(ListUtils.joinPath("location", "actionTypeName"), "STAND_LINK")
            .equalTo(
                ListUtils.joinPath("location", "actionParams"), standId
            )
            .findAll()

        val realmResults2 =
            realm
                .where(Product::class.java).equalTo(
                    ListUtils.joinPath("stands", "realmId"), standId)
                .findAll()


        val realmResults3 =
            realm
                .where(Promotion::class.java).equalTo(
                    ListUtils.joinPath("stands", "realmId"), standId)
                .findAll()

        val realmResults4 =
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
            if (realmResults.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_stands_value,
                    realmResults.size
                )
            else null,
            if (iRealmResults.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_standlinks_value,
                    iRealmResults.size
                )
            else null,
            if (realmResults2.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_products_value,
                    realmResults2.size
                )
            else null,
            if (realmResults3.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_promotions_value,
                    realmResults3.size
                )
            else null,
            if (realmResults4.isNotEmpty())
                AppUtils.getResourceQuantityString(
                    ResR.plurals.hall_plan_standlist_custom_entities_value,
                    realmResults4.size
                )
            else null
        )

        return formatters.filter { it != null }.joinToString(separator = ", ")
    }

    private fun updateLevelButtons(key: String) {
        val selectedButton = filterButtons.get(key)
        // An unknown key leaves the current checks untouched. Otherwise exactly the button tagged
        // with key is checked.
        if (selectedButton == null) return
        filterButtons.values.forEach {
            it.isChecked = it.tag == key
        }
    }

    private fun registerMapListeners(googleMap: GoogleMap) {
        googleMap.run {
            setOnMapClickListener(this@GMSolraRixFragment)
            setOnPolygonClickListener(this@GMSolraRixFragment)
            setOnMarkerClickListener(this@GMSolraRixFragment)
        }
    }

    companion object {
        /**
         * The stored flag uses this key. Renaming it would ask users again.
         */
        private const val PREF_LOCATION_PERMISSION_ALREADY_REQUESTED =
            "locationPermissionAlreadyRequested"
    }
}
