package app.quanolix

import android.widget.Toast
import androidx.fragment.app.viewModels
import app.binding.SolraRixBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.MapConfig
import controller.AppController
import core.AnalyticsTracker
import core.Logger
import app.res.ResourceIds
import coroutines.createScope
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.view.SolraRixBottomSheet
import geofence.GeoFencingActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.LevelFeature
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.PoiMapItem
import app.solrarix.marker.StandFeature
import app.solrarix.marker.StandMarker
import org.androidannotations.annotations.EFragment
import permission.view.PermissionCoordinatorFragment
import app.solrarix.GmSolraRixViewModel
import javax.inject.Inject

@EFragment(resName = "fragment_gm_solrarix")
open class GMSolraRixFragment : ComponentFragment(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
    SolraRixBottomSheet.OnStandListLoadedListener, PermissionCoordinatorFragment.DecisionListener,
    CoroutineScope by createScope("GMSolraRix") {
    private val solraRixViewModel: GmSolraRixViewModel by viewModels()
    @Inject lateinit var descriptionPageController: AppController
    @Inject internal lateinit var geoFencingActive: GeoFencingActive
    @Inject internal lateinit var solraRixController: SolraRixController
    @Inject internal lateinit var mapMarkerManagerFactory: MapMarkerManager.Factory

    @Inject internal lateinit var polygonManagerFactory: PolygonManager.Factory
    @Inject internal lateinit var standLogoManagerFactory: StandLogoManager.Factory

    @Inject internal lateinit var mapConfig: MapConfig
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject internal lateinit var coutLogger: Logger
    private lateinit var viewBinding: SolraRixBinding
    private lateinit var solraRixData: SolraRix
    private var cameraJob: Job? = null
    private var removeLayersJob: Job? = null
    private var cameraZoom: Float = 0F

    private lateinit var mapMarkerManager: MapMarkerManager

    private var currentHallId: String? = null
    private lateinit var polygonManager: PolygonManager
    private var categoryMap: Map<String, Set<String>> = emptyMap()
    private lateinit var standLogoManager: StandLogoManager
    private var selectedMarker: Marker? = null
    private var locationCircle: Circle? = null
    private var solraRixDataLoaded: Boolean? = null
    private lateinit var venueBounds: LatLngBounds
    private var accuracyMarker: Marker? = null

    private var standsByPolygon: Map<Polygon, StandMarker>? = null

    private suspend fun setMapItemsForLevel(level: LevelMarker) {
        coroutineScope {
            val levels = ArrayList<LevelMarker>()
            solraRixData.levels.forEach {
                // Holds every level except the selected one; the comparison uses equals, not
                // identity.
                if (it != level) levels.add(it)
            }
            val addLevels = ArrayList<LevelMarker>()
            solraRixData.levels.forEach {
                // Keeps every level whose ordinal is at or below the selected one, including the
                // selected level. With ordinals 0, 1 and 2 and level 1 selected, this holds 0 and
                // 1, while the list above holds 0 and 2.
                if (it.feature.properties.ordinal <= (level.feature as LevelFeature).properties.ordinal) {
                    addLevels.add(
                        it
                    )
                }
            }

            coroutineScope {
                polygonManager.updateLevels(levels, addLevels)
            }
            // Returns only after the visibility pass has finished and any pending layer removal
            // has completed, so callers see the final state.
            val currentVisibilityJob = runVisibilityJobScheduler(level, 0L, true)
            currentVisibilityJob.join()
            removeLayersJob?.join()
        }
    }

    private fun replacePolygons(polygons: Map<Polygon, StandMarker>?) {
        // Old polygons are taken off the map even when the new map is null, so none stay behind.
        if (standsByPolygon != null) {
            standsByPolygon?.let { old ->
                for (pg in old.keys) {
                    pg.remove()
                }
            }
        }
        // With no polygons left there is nothing to show in the sheet, so it is cleared.
        if (polygons.isNullOrEmpty()) bottomSheet.clear()
        standsByPolygon = polygons
    }

    private fun showStandInfo(standMarker: StandMarker?) {
        // A null marker leaves the bottom sheet unchanged.
        if (standMarker == null) return
        val pagerTitle =
            String.format(AppUtils.resString(ResourceIds.standPagerTitleFormat), standMarker.feature.properties.name)
        // Uses the first point of the first ring as the destination; an empty geometry throws
        // NoSuchElementException.
        bottomSheet.setDestination((standMarker.feature as StandFeature).geometry.first().first())
        bottomSheet.setPageItem(
            pageManager.standPage()
                .standId(standMarker.feature.id)
                .titles(pagerTitle)
                .linksQuery(queryStandLinks(standMarker.feature.id)).build()
        )
        collapseBottomSheet2()
    }

    private fun showToast() {
        Toast.makeText(context, ResourceIds.toastText, Toast.LENGTH_LONG).show()
    }

    private suspend fun handleLogoVisibilities(level: LevelMarker, visible: List<HallMarker>, hidden: Set<HallMarker>) {
        // When isLoaded() is true, every logo on this level is removed and none are added.
        // Otherwise, logos of hidden halls are removed before logos of visible halls are added.
        if (isLoaded()) standLogoManager.removeLogos(solraRixData.standsByHall.onLevel(level))
        else {
            standLogoManager.removeLogos(solraRixData.standsByHall.childrenOfAll(hidden))

            for (hall in visible) {
                standLogoManager.addLogos(solraRixData.standsByHall.childrenOf(hall))
            }
        }
    }

    private fun collapseBottomSheet() {
        // Hides the plan sheet and collapses the composeFourth sheet in the same step.
        viewBinding.solraRixSheet.hide()
        BottomSheetBehavior.from(viewBinding.composeFourth).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private suspend fun handleMarkerVisibilities(level: LevelMarker, visible: List<HallMarker>, hidden: Set<HallMarker>) {
        if (isLoaded()) {
            mapMarkerManager.removeMapItems(solraRixData.standsByHall.onLevel(level))
            mapMarkerManager.removeMapItems(solraRixData.passagesByStand.onLevel(level))
            // In this branch, stand and passage items on the level are removed and only the
            // level's hall markers are shown.
            mapMarkerManager.addMarkers(solraRixData.hallsByLevel.childrenOf(level)) { marker -> marker.isVisible = true }
        } else {
            mapMarkerManager.removeMapItems(solraRixData.standsByHall.childrenOfAll(hidden))
            mapMarkerManager.removeMapItems(solraRixData.passagesByStand.childrenOfAll(hidden))

            // Hidden halls show their own hall marker again. Visible halls lose it and show their
            // passages and stands instead.
            mapMarkerManager.addMarkers(hidden) { marker -> marker.isVisible = true }
            for (marker in visible) {
                mapMarkerManager.removeMapItem(marker)
                mapMarkerManager.showMarkers(solraRixData.passagesByStand.childrenOf(marker))
                handleStandMarkerVisibilities(marker)
            }
        }
    }

    private fun showPoiDetails(marker: PoiMapItem) {
        val data = marker.feature.properties
        val page = data.name.currentLocale
        bottomSheet.setTitle(page)
        bottomSheet.setSubtitle(data.group.name.currentLocale)
        bottomSheet.setDestination(marker.feature.geometry)
        bottomSheet.setPageItem(pageManager.poiPage().
        setChannelId(data.text?.currentLocale).
        setCategories(data.organizationIds).
        setTags(data.eventIds).
        setExcludedTags(data.eventDateIds).
        setFilters(data.links?.let { toLinkInfos(it) }).build())
        collapseBottomSheet2()
    }

    companion object
}
