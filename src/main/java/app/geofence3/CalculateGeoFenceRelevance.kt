/*
 * Ranks local notification templates per geofence and stores the ranking. invoke loads the
 * templates and hands each geofence list to computeRelevance. That method scores every linked
 * template by adding a random, a credit and a user-similarity component, sorts the scores from
 * high to low and saves one list per geofence through the contact store.
 */
package app.geofence3

import app.extensions.unboxDoubleOrZero
import app.model2.GeoFenceDomainDto
import app.model2.NotificationTemplateDomainDto
import app.model2.RelevanceComponent
import app.model2.RelevanceConfig
import app.model2.transform
import app.notifications2.LocalNotificationSource
import app.store.ContactStore
import javax.inject.Inject

/*
* CoreCalculateGeoFenceRelevance
* inputs:
*  - geofences
*  - local notification template list
*
* this use case is calling all related components (random, top level, user) and stores the prioritised templates per geofence
* */
class CoreCalculateGeoFenceRelevance @Inject constructor(
    private val getLocalNotificationTemplates: LocalNotificationSource,
    private val calculateRandomComponent: RandomComponentCalculator,
    private val calculateUserComponent: CalculateUserComponent,
    private val relevanceRepository: ContactStore,
) : GeoFenceRelevanceUseCase {
    class RelevanceComparator : Comparator<RelevanceConfig> {
        override fun compare(o1: RelevanceConfig?, o2: RelevanceConfig?): Int {
            // The arguments are swapped, so a higher sortValue comes first and a null config or
            // value lands last.
            return compareValues(o2?.sortValue, o1?.sortValue)
        }
    }

    override suspend fun invoke(geoFences: List<GeoFenceDomainDto>) {
        val templates = getLocalNotificationTemplates.loadLocalNotifications()

        templates.transform {
            computeRelevance(geoFences, it)
        }
    }

    /**
     * Duplicate geofences are scored once, and each geofence with at least one linked template
     * triggers its own save.
     */
    private suspend fun computeRelevance(
        geoFences: List<GeoFenceDomainDto>,
        localNotifications: List<NotificationTemplateDomainDto>,
    ) = geoFences.distinct().forEach { geoFence ->
        val result = ArrayList<RelevanceConfig>()

        // Only templates listing this geofence's id in relatedIds are scored.
        val geoFenceRelatedTemplates = localNotifications.filter { template -> template.relatedIds.contains(geoFence.id) }

        geoFenceRelatedTemplates.forEach { template ->
            val randomComponentValue = calculateRandomComponent.calculate()
            // A missing selector or credits value counts as 0.0, as does a missing similarity
            // below.
            val topComponentValue = template.selector?.credits.unboxDoubleOrZero()
            val userComponentValue = template.selector?.let { calculateUserComponent.similarity(it) }.unboxDoubleOrZero()

            val components = listOf(
                RelevanceComponent(
                    "RandomComponent",
                    randomComponentValue,
                ),
                RelevanceComponent(
                    "TopLevelComponent",
                    topComponentValue,
                ),
                RelevanceComponent(
                    "UserComponent",
                    userComponentValue,
                ),
            )

            // For example, credits 2.0, random 0.3 and similarity 0.5 give a sortValue of 2.8.
            result.add(
                RelevanceConfig(
                    geofenceName = geoFence.name,
                    sortValue = topComponentValue + randomComponentValue + userComponentValue,
                    relevanceComponents = components,
                    template = template,
                )
            )
        }

        result.sortWith(RelevanceComparator())

        if (result.isNotEmpty()) {
            // All entries share the key geoFence.id, so the map holds one key whose list keeps the
            // sorted order.
            relevanceRepository.saveContacts(result.groupBy { geoFence.id })
        }
    }
}
