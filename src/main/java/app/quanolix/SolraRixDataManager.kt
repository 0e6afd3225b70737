/*
 * Loads a venue floor plan from GeoJSON files held by the app's file manager and turns it into map
 * items: levels, points of interest, halls, and the stands, units and passages placed in halls.
 * getData caches the built SolraRix plan and parses again only when it is marked stale. parseData
 * reads the files in dependency order through parseFeatures, which builds each item with its
 * polygon and marker options and records reverse links from each level or hall to the items on it.
 * Favourite icons come from Realm queries on the exhibitor store, stand labels come from the stand
 * store and the marker visibility setting, and polygon colours come from feature properties,
 * dynamic config or fixed defaults. styleHallItems and collectPoiMarkers restyle items that are
 * already built, and close releases the three stores.
 */
package app.quanolix

import android.graphics.Color
import android.util.Log
import androidx.annotation.ColorInt
import util.CategoryUtils
import model.EntityKind
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.data.geojson.GeoJsonFeature
import app.config.DynamicConfigProvider
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.extensions.floatToHexString
import app.extensions.readJsonObject
import app.extensions.toIntPx
import app.files.AppFileManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import bradaro.HallStore
import bradaro.Stand
import bradaro.StandBinding
import bradaro.StandStore
import app.solrarix.marker.GeoFeature
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.GeoPassageFeature
import app.solrarix.marker.GeoPoiFeature
import app.solrarix.marker.CoordinateShape
import app.solrarix.marker.HallFeature
import app.solrarix.marker.HallMarker
import app.solrarix.marker.SolraRix
import app.solrarix.marker.IconMarker
import app.solrarix.marker.LevelFeature
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.MapItem
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.MapMarkerIcon
import app.solrarix.marker.MapMarkerTag
import app.solrarix.marker.MarkerLayer
import app.solrarix.marker.PassageMapItem
import app.solrarix.marker.PlaceType
import app.solrarix.marker.PoiMapItem
import app.solrarix.marker.LabelMarker
import app.solrarix.marker.StyledPolygon
import app.solrarix.marker.StandFeature
import app.solrarix.marker.StandMarker
import app.solrarix.marker.UnitFeature
import app.solrarix.marker.UnitMarker
import io.realm.kotlin.where
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listutil.ListUtils
import solrarix.options.MarkerVisibility
import org.json.JSONObject
import solrarix.MarkerVisibilityLoader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton by injection, so every caller shares the cached plan and the three stores
 * that close releases.
 */
@Singleton
class SolraRixDataManager @Inject constructor(
    private val appFileManager: AppFileManager,
    private val getStandMarkerVisibility: MarkerVisibilityLoader,
    private val configProvider: DynamicConfigProvider,
) : Closeable {
    /**
     * Holds the last plan that parsed successfully and stays uninitialised until one does, which
     * is why getData checks isInitialized.
     */
    private lateinit var solraRixData: SolraRix
    /**
     * True while a getData call is parsing, and other getData calls poll it instead of parsing in
     * parallel.
     */
    private var loading = false

    /**
     * Its realm answers the favourite and logo queries, and its recordRealm the favourite check;
     * in this class both are used inside Dispatchers.Main blocks.
     */
    internal val exhibitorStore = ExhibitorRepository.builder().build()
    private val hallStore = HallStore.builder().build()
    /**
     * Looked up by stand id to find the names used for stand labels.
     */
    private val standStore = StandStore.builder().build()

    private var standLogoExistence = emptyMap<String, Boolean>() // stand id -> has logo
    /**
     * Starts true so that the first getData parses; preloadDataAsync overwrites it before loading.
     */
    private var dataStale = true

    /**
     * Bounds cover every vertex of every MultiPolygon in venue.geojson, hole rings included, and
     * other geometry types are skipped. A missing file throws FileNotFoundException, and if there
     * is no MultiPolygon vertex at all LatLngBounds.Builder.build throws IllegalStateException.
     */
    fun getVenueBounds(): LatLngBounds {
        val venueFile = appFileManager.getFile("venue.geojson")
            ?: throw FileNotFoundException("venue.geojson not found")
        val venueObject = FileInputStream(venueFile).use { it.readJsonObject() }
        // The layer only parses the JSON into features; it is never added to a map.
        val featureCollection = GeoJsonLayer(null, venueObject)
        val builder = LatLngBounds.builder()
        for (item in featureCollection.features) {
            val geo = item.geometry as? GeoJsonMultiPolygon ?: continue
            for (ring in geo.polygons.flatMap { it.coordinates }) {
                for (pos in ring) {
                    builder.include(pos)
                }
            }
        }
        return builder.build()
    }

    /**
     * Returns the cached plan unless it is stale. Otherwise it waits, polling every 100 ms, while
     * another call is loading, then rebuilds. A parse error is logged and dataStale is still
     * cleared, so the previous plan stays in use until a forced reload; with no previous plan, an
     * empty one (no levels) is returned and the next call parses again.
     */
    suspend fun getData(): SolraRix {
        while (loading) {
            delay(100)
        }
        if (::solraRixData.isInitialized && !dataStale) {
            return solraRixData
        }
        // Set before any suspension, so callers arriving meanwhile wait in the loop above instead
        // of parsing a second time; a reload forced meanwhile marks the plan stale again.
        loading = true
        dataStale = false
        try {
            standLogoExistence = fetchStandLogoExistenceMap()
            solraRixData = parseData()
        } catch (e: Exception) {
            Log.e("GMSolraRixDataManager", "error parsing hall plan data", e)
        }
        loading = false
        return if (::solraRixData.isInitialized) solraRixData else SolraRix.SolraRixBuilder().setLevelsById(emptyMap()).build()
    }

    /**
     * Runs on AppGlobals.scope without waiting. With force true the plan is marked stale before
     * getData runs, so it is rebuilt; with force false getData returns the cached plan when one
     * exists.
     */
    fun preloadDataAsync(force: Boolean) {
        val scope = AppGlobals.scope
        scope.launch {
            dataStale = force
            getData()
        }
    }

    /**
     * Appends favourite or passage icons to each group. createIconMarkerOptions switches to Main
     * for its queries, so only the loop itself runs on Default.
     */
    suspend fun addItems(items: Iterable<ItemGroup>) {
        withContext(Dispatchers.Default) {
            for (item in items) {
                item.markerOptions.addAll(createIconMarkerOptions(item))
            }
        }
    }

    /**
     * Drops every IconMarker, favourite and passage icons alike, and keeps label markers; addItems
     * builds them again from current data.
     */
    suspend fun removeItems(items: Iterable<ItemGroup>) {
        withContext(Dispatchers.Default) {
            for (item in items) {
                item.markerOptions.removeAll { it is IconMarker }
            }
        }
    }

    /**
     * Rebuilds each existing LabelMarker of the POI with the given enabled state and drops all
     * other markers. Enabled gives zIndex 80 and the weight for 'required'; disabled gives 70 and
     * the weight of the group's own priority, so enabled POI labels are drawn above disabled ones.
     */
    fun collectPoiMarkers(poi: PoiMapItem, enabled: Boolean): Set<MapMarkerOptions> {
        return poi.markerOptions.mapNotNull { marker ->
            if (marker is LabelMarker) {
                LabelMarker(
                    MapMarkerTag(poi.id, PlaceType.POI),
                    poi.feature.typedProperties.name.currentLocale,
                    MapMarkerIcon.NamedIcon(
                        poi.feature.typedProperties.group.iconName,
                        poi.feature.typedProperties.group.tintColor,
                        enabled,
                    ),
                    enabled,
                    poi.feature.typedProperties.group.tintColor,
                    poi.feature.position,
                    if (enabled) 80f else 70f,
                    PriorityWeightsKt.weightOf(if (enabled) "required" else poi.feature.typedProperties.group.priority),
                )
            } else {
                null
            }
        }.toSet()
    }

    /**
     * Changes the PolygonOptions of every ring of each hall in place and returns the same set. A
     * hall whose enabled property is null counts as enabled. Enabled halls on selectedLevel use
     * their normal stroke and fill. Enabled halls on other levels use their inactive values,
     * falling back to the inactive constants. Disabled halls get a zero-width stroke and the
     * disabled fill. zIndex stays 10 in all three cases. Example: a hall with levelId 'L2' while
     * level 'L1' is selected takes the inactive branch.
     */
    fun styleHallItems(hallItems: Set<HallMarker>, selectedLevel: LevelMarker): Set<HallMarker> {
        for (hall in hallItems) {
            for (options in hall.polygonOptions) {
                if (hall.feature.typedProperties.enabled != false) {
                    if (isOnLevel(hall, selectedLevel)) {
                        options.zIndex(10f)
                            .strokeWidth(
                                (hall.feature.typedProperties.strokeWidth?.toIntPx() ?: 2f.toIntPx()).toFloat(),
                            )
                            .strokeColor(
                                parseColor(hall.feature.typedProperties.stroke, hall.feature.typedProperties.strokeOpacity)
                                    ?: DEFAULT_COLOR,
                            )
                            .fillColor(
                                parseColor(hall.feature.typedProperties.fill, hall.feature.typedProperties.fillOpacity)
                                    ?: DEFAULT_COLOR,
                            )
                    } else {
                        options.zIndex(10f)
                            .strokeWidth(
                                (hall.feature.typedProperties.inactiveStrokeWidth?.toIntPx() ?: 2f.toIntPx()).toFloat(),
                            )
                            .strokeColor(
                                parseColor(
                                    hall.feature.typedProperties.inactiveStroke,
                                    hall.feature.typedProperties.inactiveStrokeOpacity,
                                ) ?: HALL_INACTIVE_STROKE_COLOR,
                            )
                            .fillColor(
                                parseColor(
                                    hall.feature.typedProperties.inactiveFill,
                                    hall.feature.typedProperties.inactiveFillOpacity,
                                ) ?: HALL_INACTIVE_FILL_COLOR,
                            )
                    }
                } else {
                    // The stroke colour is left as it was; only its width drops to zero.
                    options.zIndex(10f).strokeWidth(0f.toIntPx().toFloat()).fillColor(HALL_DISABLED_FILL_COLOR)
                }
            }
        }
        return hallItems
    }

    /**
     * Releases the three stores that the realm queries and stand name lookups in this class read
     * from.
     */
    override fun close() {
        exhibitorStore.close()
        hallStore.close()
        standStore.close()
    }

    /**
     * The order matters. Levels are parsed first, because POI and hall links look levels up by id.
     * Halls come before stands, units and passages, which resolve their hall and the hall's level.
     * level.geojson is required, and if it is absent FileNotFoundException reaches getData's
     * catch. Every other file is optional, and a missing one only skips that part of the plan.
     */
    private suspend fun parseData(): SolraRix = withContext(Dispatchers.IO) {
        Log.i("GMSolraRixDataManager", "parse hall plan data")
        val builder = SolraRix.SolraRixBuilder()
        val levelFile = appFileManager.getFile("level.geojson")
            ?: throw FileNotFoundException("level.geojson not found")
        // Levels link to nothing, so the link map is discarded and the type arguments are written
        // out because the lambda is null.
        val (levels, _) = parseFeatures<LevelFeature, LevelMarker, LevelMarker>(levelFile, ::LevelFeature, ::LevelMarker, null)
        builder.setLevelsById(levels)

        val poiFile = appFileManager.getFile("poi.geojson")
        if (poiFile != null) {
            // A POI links to its level only when levelId is set and resolves. An unknown id is
            // logged and gives no link, but the POI is still kept.
            val (pois, poiLinks) = parseFeatures(poiFile, ::GeoPoiFeature, ::PoiMapItem) { poi ->
                poi.typedProperties.levelId?.let { levelId ->
                    levels[levelId].also { if (it == null) logInvalidLevelId(poi, levelId) }
                }?.let { setOf(it) }
            }
            builder.setPoisByLevel(poiLinks).setPoisById(pois)
        }

        // stands, units and passages are only read when the halls are known
        val hallFile = appFileManager.getFile("hall.geojson")
        if (hallFile != null) {
            // Halls follow the same level rule as POIs.
            val (halls, hallLinks) = parseFeatures(hallFile, ::HallFeature, ::HallMarker) { hall ->
                hall.typedProperties.levelId?.let { levelId ->
                    levels[levelId].also { if (it == null) logInvalidLevelId(hall, levelId) }
                }?.let { setOf(it) }
            }
            builder.setHallsByLevel(hallLinks).setHallsById(halls)

            val standFile = appFileManager.getFile("stand.geojson")
            if (standFile != null) {
                // Each stand links to its hall and to that hall's level, so standLinks is keyed by
                // both hall and level markers. Example: stand S in hall H on level L puts S in the
                // set under H and in the set under L.
                val (stands, standLinks) = parseFeatures(standFile, ::StandFeature, ::StandMarker) { stand ->
                    stand.typedProperties.hallId.let { collectHallItems(stand, it, levels, halls) }
                }
                builder.setStandsByHall(standLinks).setStandsById(stands)
            }

            val unitFile = appFileManager.getFile("unit.geojson")
            if (unitFile != null) {
                // Units, like passages below, link through their hallId to the hall and the hall's
                // level, not to a stand marker.
                val (units, unitLinks) = parseFeatures(unitFile, ::UnitFeature, ::UnitMarker) { unit ->
                    unit.typedProperties.hallId.let { collectHallItems(unit, it, levels, halls) }
                }
                builder.setUnitsByStand(unitLinks).setUnitsById(units)
            }

            val passageFile = appFileManager.getFile("passage.geojson")
            if (passageFile != null) {
                val (passages, passageLinks) =
                    parseFeatures(passageFile, ::GeoPassageFeature, ::PassageMapItem) { passage ->
                        passage.typedProperties.hallId.let { collectHallItems(passage, it, levels, halls) }
                    }
                builder.setPassagesByStand(passageLinks).setPassagesById(passages)
            }
        }

        // Extras are applied last, after every other part of the plan has been set on the builder.
        applyExtras(builder)
        builder.build()
    }

    // Returns the parsed items by id and, for every item named by linkedItems, the items that link to it.
    private suspend inline fun <F : GeoFeature<*>, I : MapItem<*>, K : MapItem<*>> parseFeatures(
        file: File,
        createFeature: (GeoJsonFeature, JSONObject) -> F,
        createItem: (F) -> I,
        noinline linkedItems: ((F) -> Set<K>?)?,
    ): Pair<Map<String, I>, Map<K, MutableSet<I>>> {
        val links = LinkedHashMap<K, MutableSet<I>>()
        val items = LinkedHashMap<String, I>()
        val json = FileInputStream(file).use { it.readJsonObject() }
        val features = json.getJSONArray("features")
        // GeoJsonFeature keeps properties only as strings, so the raw JSON of each feature is kept
        // by id to give createFeature typed values. A feature without an id throws here, outside
        // the per-feature try, and that fails the whole file. A repeated id keeps the last object.
        val jsonById = LinkedHashMap<String, JSONObject>()
        for (index in 0 until features.length()) {
            val feature = features.getJSONObject(index)
            jsonById[feature.getString("id")] = feature
        }
        for (feature in GeoJsonLayer(null, json).features) {
            try {
                // A feature with no matching raw entry is skipped silently. A raw entry without a
                // properties object throws and is logged below.
                val properties = jsonById[feature.id]?.getJSONObject("properties") ?: continue
                val geoFeature = createFeature(feature, properties)
                val item = createItem(geoFeature)
                // Polygon options are built from the feature's rings before the item is linked or
                // stored.
                if (item is StyledPolygon<*>) {
                    item.polygonOptions = createPolygonOptionsList(item.feature)
                }
                // Group items get the stand label first and the icons after it; both calls suspend
                // onto Main.
                if (item is ItemGroup) {
                    createLabelMarkerOptions(item)?.let { item.markerOptions.add(it) }
                    item.markerOptions.addAll(createIconMarkerOptions(item))
                }
                // Reverse links: each level or hall returned for this feature gets this item added
                // to its set, keyed by the marker itself.
                linkedItems?.invoke(geoFeature)?.forEach { linked ->
                    links.getOrPut(linked) { LinkedHashSet() }.add(item)
                }
                // A repeated id replaces the earlier item in items, while both stay in their link
                // sets.
                items[item.id] = item
            } catch (e: Exception) {
                Log.e("GMSolraRixDataManager", "invalid geo feature: $feature", e)
            }
        }
        return items to links
    }

    /**
     * Returns null when there is no extras.geojson. A present but malformed file throws to the
     * caller.
     */
    private fun readExtras(): GeoJsonLayer? {
        val extrasFile = appFileManager.getFile("extras.geojson") ?: return null
        val extrasObject = FileInputStream(extrasFile).use { it.readJsonObject() }
        return GeoJsonLayer(null, extrasObject)
    }

    private suspend fun applyExtras(builder: SolraRix.SolraRixBuilder) {
        val extras = readExtras()
        if (extras != null) {
            withContext(Dispatchers.Main) {
                parseExtraLayer(extras, builder)
            }
        }
    }

    /**
     * Returns the hall and its level as link targets, in that order. An unknown hallId is logged
     * and gives an empty set, and a hall whose level is unknown gives only the hall. parseFeatures
     * still stores the item in both cases.
     */
    internal fun collectHallItems(
        item: GeoFeature<*>,
        hallId: String,
        levels: Map<String, LevelMarker>,
        halls: Map<String, HallMarker>,
    ): Set<StyledPolygon<*>> {
        val (hall, level) = resolveHallAndLevel(item, hallId, levels, halls)
        val result = LinkedHashSet<StyledPolygon<*>>()
        if (hall != null) {
            result.add(hall)
        }
        if (level != null) {
            result.add(level)
        }
        return result
    }

    /**
     * The level is taken from the hall, not from the item, so items inherit their hall's level. A
     * hall without a levelId gives a null level and logs nothing.
     */
    private fun resolveHallAndLevel(
        item: GeoFeature<*>,
        hallId: String,
        levels: Map<String, LevelMarker>,
        halls: Map<String, HallMarker>,
    ): Pair<HallMarker?, LevelMarker?> {
        val hall = halls[hallId]
        if (hall == null) {
            logInvalidHallId(item, hallId)
        }
        var level: LevelMarker? = null
        val levelId = hall?.feature?.typedProperties?.levelId
        if (levelId != null) {
            level = levels[levelId]
            if (level == null) {
                logInvalidLevelId(item, levelId)
            }
        }
        return hall to level
    }

    /**
     * Only stands get a label, and only when standDisplayName returns a name for the current
     * visibility setting. The label sits at displayPoint with zIndex 50, below favourite icons at
     * 60.
     */
    private suspend fun createLabelMarkerOptions(item: ItemGroup): LabelMarker? =
        withContext(Dispatchers.Main) {
            if (item !is StandMarker) {
                return@withContext null
            }
            val name = standDisplayName(item) ?: return@withContext null
            LabelMarker(
                MapMarkerTag(item.id, PlaceType.STAND),
                name,
                null,
                false,
                null,
                item.feature.typedProperties.displayPoint.toLatLng(),
                50f,
                PriorityWeightsKt.weightOf("required"),
            )
        }

    /**
     * A stand, or a hall through stand.hall.solrarixId, gets a favourite icon when any exhibitor
     * bound to it is a favourite. POIs get no icon here. Passages get a type icon at zIndex 20.
     */
    internal suspend fun createIconMarkerOptions(item: ItemGroup): Set<IconMarker> =
        withContext(Dispatchers.Main) {
            val markers = LinkedHashSet<IconMarker>()
            val realm = exhibitorStore.realm
            when (item) {
                is StandMarker -> {
                    // Bindings are matched on their stand's realmId. The first binding with a
                    // favourite exhibitor is enough, and the realm must be non-null or the !!
                    // throws.
                    val binding = realm!!.where<StandBinding>()
                        .equalTo(ListUtils.joinPath("stand", "realmId"), item.id)
                        .findAll()
                        .firstOrNull { isExhibitorVisible(it.exhibitor) }
                    if (binding != null) {
                        markers.add(
                            IconMarker(
                                MapMarkerTag(item.id, PlaceType.STAND),
                                MapMarkerIcon.Favorite,
                                item.feature.typedProperties.displayPoint.toLatLng(),
                                60f,
                            ),
                        )
                    }
                }
                is HallMarker -> {
                    // Same query, but matched through the stand's hall solrarixId, so one
                    // favourite stand marks its whole hall.
                    val binding = realm!!.where<StandBinding>()
                        .equalTo(ListUtils.joinPath("stand", "hall", "solrarixId"), item.id)
                        .findAll()
                        .firstOrNull { isExhibitorVisible(it.exhibitor) }
                    if (binding != null) {
                        markers.add(
                            IconMarker(
                                MapMarkerTag(item.id, PlaceType.HALL),
                                MapMarkerIcon.Favorite,
                                item.feature.typedProperties.displayPoint.toLatLng(),
                                60f,
                            ),
                        )
                    }
                }
                is PoiMapItem -> {
                }
                is PassageMapItem -> {
                    val icon = passageIconType(item)
                    if (icon != null) {
                        markers.add(
                            IconMarker(
                                MapMarkerTag(item.feature.id, PlaceType.PASSAGE),
                                icon,
                                item.feature.position,
                                20f,
                            ),
                        )
                    }
                }
                else -> {
                }
            }
            markers
        }

    /**
     * Maps each stand id to whether its logoUrl is non-empty. Without realmIds every stand is
     * included; with them, only stands whose hall realmId is in the list. A repeated stand id
     * keeps the last value.
     */
    internal suspend fun fetchStandLogoExistenceMap(realmIds: List<String>? = null): Map<String, Boolean> =
        withContext(Dispatchers.Main) {
            val realm = exhibitorStore.realm
            if (realmIds != null) {
                realm!!.where<Stand>()
                    .`in`(ListUtils.joinPath("hall", "realmId"), realmIds.toTypedArray())
                    .findAll()
                    .associate { stand -> stand.id to !stand.logoUrl.isNullOrEmpty() }
            } else {
                realm!!.where<Stand>()
                    .findAll()
                    .associate { stand -> stand.id to !stand.logoUrl.isNullOrEmpty() }
            }
        }

    /**
     * Maps the passage type string to an icon. Any other value is logged as a warning and gives no
     * icon, so the passage gets no icon marker.
     */
    private fun passageIconType(item: PassageMapItem): MapMarkerIcon? {
        return when (item.feature.typedProperties.type) {
            "stairs" -> MapMarkerIcon.Stairs
            "elevator" -> MapMarkerIcon.Elevator
            "door" -> MapMarkerIcon.Door
            "ramp" -> MapMarkerIcon.Ramp
            else -> {
                Log.w(
                    "GMSolraRixDataManager",
                    "unknown type '${item.feature.typedProperties.type}' for passage item, cannot provide icon",
                )
                null
            }
        }
    }

    /**
     * NAME uses the stand store's name and falls back to the feature name. ALTERNATIVE_NAME has no
     * fallback. Any other setting gives null, which suppresses the label. The setting is loaded
     * again on each call.
     */
    internal fun standDisplayName(stand: StandMarker): String? {
        val standItem = standStore.findById(stand.id)
        return when (getStandMarkerVisibility.loadMarkerVisibility()) {
            MarkerVisibility.NAME -> standItem?.name ?: stand.feature.typedProperties.name
            MarkerVisibility.ALTERNATIVE_NAME -> standItem?.alternativeName
            else -> null
        }
    }

    /**
     * Used only in log text. Any other feature type throws, so the log call itself fails for such
     * an item.
     */
    private fun itemTypeName(item: GeoFeature<*>): String = when (item) {
        is StandFeature -> "stand"
        is HallFeature -> "hall"
        is UnitFeature -> "unit"
        is LevelFeature -> "level"
        is GeoPassageFeature -> "passage"
        is GeoPoiFeature -> "poi"
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Matches by id only, so a hall with no levelId is never on the selected level and takes the
     * inactive style.
     */
    private fun isOnLevel(hall: HallMarker, level: LevelMarker): Boolean {
        return hall.feature.typedProperties.levelId == level.id
    }

    /**
     * True only when an entity record exists for the exhibitor and is marked favourite; this check
     * decides every favourite icon.
     */
    private fun isExhibitorVisible(exhibitor: Exhibitor): Boolean {
        val entity = CategoryUtils.findEntityRecord(
            exhibitorStore.recordRealm,
            exhibitor,
            false,
        )
        return entity != null && entity.isFavorite
    }

    private fun logInvalidHallId(item: GeoFeature<*>, hallId: String) {
        Log.e(
            "GMSolraRixDataManager",
            "invalid hall id '$hallId' for ${itemTypeName(item)} '${item.id}'",
        )
    }

    internal fun logInvalidLevelId(item: GeoFeature<*>, levelId: String) {
        Log.e(
            "GMSolraRixDataManager",
            "invalid level id '$levelId' for ${itemTypeName(item)} '${item.id}'",
        )
    }

    /**
     * Scales an opacity in 0..1 to 0..255 and pads the hex to two digits, so a single digit 'a'
     * becomes '0a'.
     */
    private fun opacityToHex(opacity: Float): String {
        return floatToHexString(opacity * 255).padStart(2, '0')
    }

    @ColorInt
    internal fun parseColor(color: String?, opacity: Float?): Int? {
        val hexOpacity = opacity?.let { opacityToHex(it) }
        return if (color != null) {
            Color.parseColor(if (hexOpacity != null) "#" + hexOpacity + color.substringAfter('#') else color)
        } else {
            null
        }
    }

    /**
     * zIndex orders the layers: levels 0, halls 10, stands and units 20. Stands take the
     * configured stand colours first, combined with the feature's own opacity, then the feature's
     * colours, then the fixed defaults. Only stands are clickable. Any other shape type throws,
     * and parseFeatures logs that as an invalid feature.
     */
    private fun buildPolygonOptions(item: CoordinateShape<*>): PolygonOptions {
        return when (item) {
            is StandFeature -> {
                PolygonOptions()
                    .zIndex(20f)
                    .strokeWidth((item.typedProperties.strokeWidth?.toIntPx() ?: 2f.toIntPx()).toFloat())
                    .strokeColor(
                        parseColor(configProvider.dynamicConfig.standsStrokeColor, item.typedProperties.strokeOpacity)
                            ?: parseColor(item.typedProperties.stroke, item.typedProperties.strokeOpacity)
                            ?: STAND_STROKE_COLOR,
                    )
                    .fillColor(
                        parseColor(configProvider.dynamicConfig.standsFillColor, item.typedProperties.fillOpacity)
                            ?: parseColor(item.typedProperties.fill, item.typedProperties.fillOpacity)
                            ?: STAND_FILL_COLOR,
                    )
                    .clickable(true)
            }
            is HallFeature -> {
                PolygonOptions()
                    .zIndex(10f)
                    .strokeWidth((item.typedProperties.strokeWidth?.toIntPx() ?: 2f.toIntPx()).toFloat())
                    .strokeColor(parseColor(item.typedProperties.stroke, item.typedProperties.strokeOpacity) ?: DEFAULT_COLOR)
                    .fillColor(parseColor(item.typedProperties.fill, item.typedProperties.fillOpacity) ?: DEFAULT_COLOR)
            }
            is UnitFeature -> {
                PolygonOptions()
                    .zIndex(20f)
                    .strokeWidth(2f.toIntPx().toFloat())
                    .strokeColor(UNIT_COLOR)
                    .fillColor(UNIT_COLOR)
            }
            is LevelFeature -> {
                PolygonOptions()
                    .zIndex(0f)
                    .strokeWidth(2f.toIntPx().toFloat())
                    .strokeColor(LEVEL_COLOR)
                    .fillColor(LEVEL_COLOR)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Each ring gets its own freshly styled PolygonOptions, so every ring becomes a separate
     * polygon rather than a hole.
     */
    private fun createPolygonOptionsList(item: CoordinateShape<*>): List<PolygonOptions> {
        return item.coordinates.map { ring ->
            buildPolygonOptions(item).addAll(ring)
        }
    }

    companion object {
        const val LEVEL_COLOR: Int = Color.GRAY
        const val DEFAULT_COLOR: Int = Color.WHITE

        /**
         * These resource colours are read once, when the companion object is first initialised.
         */
        @JvmField
        val HALL_INACTIVE_STROKE_COLOR: Int = AppUtils.getResourceColor(R.color.hall_inactive_stroke)

        /**
         * The inactive fill is derived from the inactive stroke colour rather than read from its
         * own resource.
         */
        @JvmField
        val HALL_INACTIVE_FILL_COLOR: Int = AppUtils.adjustColor(HALL_INACTIVE_STROKE_COLOR)

        @JvmField
        val HALL_DISABLED_FILL_COLOR: Int = AppUtils.getResourceColor(R.color.hall_disabled_fill)

        const val UNIT_COLOR: Int = Color.GRAY
        const val STAND_FILL_COLOR: Int = Color.LTGRAY
        const val STAND_STROKE_COLOR: Int = Color.GRAY
    }
}
