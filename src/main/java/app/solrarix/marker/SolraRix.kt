/*
 * Gathers a hall's levels, halls, stands, units, passages and points of interest into one object,
 * each reachable by id and grouped under its parent item, along with extra polygons and polylines.
 * SolraRix can only be created through SolraRixBuilder, since its constructor is private: callers
 * hand each map to a setter, then call build, which sorts the levels and wraps each grouped map in
 * a LevelFeatureGroup or KeyedFeatureGroup. Setters store the given maps and lists by reference,
 * without copying them.
 */
package app.solrarix.marker

import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Complete information about a whole hall, it's internal levels and the stands.
 */
class SolraRix private constructor(
    val levels: List<LevelMarker>,
    val levelsById: Map<String, LevelMarker>,
    val hallsByLevel: LevelFeatureGroup<HallMarker>,
    val hallsById: Map<String, HallMarker>,
    val standsByHall: KeyedFeatureGroup<StandMarker>,
    val standIdMap: Map<String, StandMarker>,
    val unitsByStand: KeyedFeatureGroup<UnitMarker>,
    private val unitsById: Map<String, UnitMarker>,
    val passagesByStand: KeyedFeatureGroup<PassageMapItem>,
    private val passagesById: Map<String, PassageMapItem>,
    val poisByLevel: LevelFeatureGroup<PoiMapItem>,
    val poisById: Map<String, PoiMapItem>,
    /** All extra polygons for all levels */
    val extraPolygons: List<PolygonOptions>,
    val extraPolylines: List<PolylineOptions>
) {
    /**
     * Collects the parts of a SolraRix; each setter returns the builder for chaining.
     */
    class SolraRixBuilder {
        /**
         * Has no default, so setLevelsById must be called before build, otherwise reading it
         * throws UninitializedPropertyAccessException; every other part defaults to empty, so an
         * unset group answers every lookup with an empty set.
         */
        private lateinit var level: Map<String, LevelMarker>
        private var hallsByLevel: Map<LevelMarker, MutableSet<HallMarker>> = mapOf()
        private var hallsById: Map<String, HallMarker> = mapOf()
        /**
         * Lookups through the resulting KeyedFeatureGroup find a set only when the query key
         * matches a key here by equals and hashCode; otherwise they return an empty set.
         */
        private var standsByHall: Map<StyledPolygon<*>, MutableSet<StandMarker>> = mapOf()
        private var standsById: Map<String, StandMarker> = mapOf()
        private var unitsByStand: Map<StyledPolygon<*>, MutableSet<UnitMarker>> = mapOf()
        private var unitsById: Map<String, UnitMarker> = mapOf()
        private var passagesByStand: Map<StyledPolygon<*>, MutableSet<PassageMapItem>> = mapOf()
        private var passagesById: Map<String, PassageMapItem> = mapOf()
        private var poisByLevel: Map<LevelMarker, MutableSet<PoiMapItem>> = mapOf()
        private var poisById: Map<String, PoiMapItem> = mapOf()
        private var extraPolygons: List<PolygonOptions> = emptyList()
        private var extraPolylines: List<PolylineOptions> = emptyList()

        /**
         * The map's values become the level list that build sorts, and the map itself is exposed
         * unchanged as levelsById.
         */
        fun setLevelsById(levelIdMap: Map<String, LevelMarker>): SolraRixBuilder {
            level = levelIdMap
            return this
        }

        fun setHallsByLevel(halls: Map<LevelMarker, MutableSet<HallMarker>>): SolraRixBuilder {
            hallsByLevel = halls
            return this
        }

        fun setUnitsById(unitIdMap: Map<String, UnitMarker>): SolraRixBuilder {
            unitsById = unitIdMap
            return this
        }

        fun setPassagesById(passageIdMap: Map<String, PassageMapItem>): SolraRixBuilder {
            passagesById = passageIdMap
            return this
        }

        fun setExtraPolygons(extraPolygons: List<PolygonOptions>): SolraRixBuilder {
            this.extraPolygons = extraPolygons
            return this
        }

        fun setHallsById(hallIdMap: Map<String, HallMarker>): SolraRixBuilder {
            hallsById = hallIdMap
            return this
        }

        fun setStandsByHall(stands: Map<StyledPolygon<*>, MutableSet<StandMarker>>): SolraRixBuilder {
            standsByHall = stands
            return this
        }

        fun setUnitsByStand(units: Map<StyledPolygon<*>, MutableSet<UnitMarker>>): SolraRixBuilder {
            unitsByStand = units
            return this
        }

        fun setPassagesByStand(passages: Map<StyledPolygon<*>, MutableSet<PassageMapItem>>): SolraRixBuilder {
            passagesByStand = passages
            return this
        }

        fun setPoisByLevel(pois: Map<LevelMarker, MutableSet<PoiMapItem>>): SolraRixBuilder {
            poisByLevel = pois
            return this
        }

        fun setPoisById(poiIdMap: Map<String, PoiMapItem>): SolraRixBuilder {
            poisById = poiIdMap
            return this
        }

        /**
         * Stored as standsById but exposed on SolraRix as standIdMap.
         */
        fun setStandsById(standIdMap: Map<String, StandMarker>): SolraRixBuilder {
            standsById = standIdMap
            return this
        }

        fun setExtraPolylines(extraPolylines: List<PolylineOptions>): SolraRixBuilder {
            this.extraPolylines = extraPolylines
            return this
        }

        fun build(): SolraRix {
            // Copies the level values into a fresh list, so sorting leaves the caller's map and
            // its order untouched.
            val orderedLevels: MutableList<LevelMarker> = ArrayList()
            orderedLevels.addAll(level.values)
            // Zero or one level is already in order, so the sort is skipped.
            if (orderedLevels.size > 1) {
                orderedLevels.sortWith(OrdinalComparator())
            }
            // The SolraRix constructor is private, so instances come from this builder.
            return SolraRix(orderedLevels, level, LevelFeatureGroup(hallsByLevel),
                hallsById, KeyedFeatureGroup(standsByHall), standsById, KeyedFeatureGroup(unitsByStand),
                unitsById, KeyedFeatureGroup(passagesByStand), passagesById,
                LevelFeatureGroup(poisByLevel), poisById, extraPolygons, extraPolylines)
        }

        /** Orders levels by descending ordinal. */
        private class OrdinalComparator : Comparator<LevelMarker> {
            /**
             * Swapping the arguments reverses natural order so the highest ordinal comes first:
             * ordinals 0, 2, 1 come out as 2, 1, 0. The sort is stable, so levels with equal
             * ordinals keep the map's iteration order.
             */
            override fun compare(o1: LevelMarker, o2: LevelMarker): Int {
                return compareValues(
                    o2.feature.typedProperties.ordinal,
                    o1.feature.typedProperties.ordinal)
            }
        }
    }
}
