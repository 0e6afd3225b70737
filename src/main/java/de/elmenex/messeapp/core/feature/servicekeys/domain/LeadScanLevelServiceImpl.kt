/*
 * Works out the user's best team level across all of their organizations. Both public methods hand
 * calcLevel a per-organization fetch of asset counts: the suspending one goes through fetchCounts,
 * the blocking one through getCounts. calcLevel loads the user profile and rates each distinct
 * organization, then keeps the one with the highest score.
 */
package de.elmenex.messeapp.core.feature.servicekeys.domain

import match.backend.UserProfileStore
import counter.EventCounter
import app.model2.Result
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class LeadScanLevelServiceImpl @Inject constructor(
    private val userProfileHelper: UserProfileStore,
    private val acquiredShopAssetsRepository: EventCounter
) : ServiceKeysRepository {

    /**
     * Returns the first organization that reaches the highest level, because the strict comparison
     * makes a tie keep the earlier one. With no organizations it returns null and NO_TEAM.
     */
    private suspend fun calcLevel(
        fetch: suspend (organizationId: String) -> Map<String, Int>
    ): Pair<String?, TeamLevel> {
        val organizationIds =
            userProfileHelper.loadUserProfile()?.organizations?.map {
                it.id
            }.orEmpty()

        val maxLevel = TeamLevel.values().maxBy { it.score }

        var organization: String? = null
        var level = TeamLevel.NO_TEAM

        // Example: A holds teamLeadShare 2 and B holds the export key 1. A gives TEAM_SHARE, since
        // 2 > 0, and B gives TEAM_PLUS, since 3 > 2; the loop then stops.
        for (organizationId in organizationIds.toSet()) {
            val assets = fetch(organizationId)

            val tmp =
                when {
                    assets.getOrDefault(TeamLevel.TEAM_PLUS.serviceKeyId, 0) > 0 -> {
                        TeamLevel.TEAM_PLUS
                    }

                    assets.getOrDefault(TeamLevel.TEAM_SHARE.serviceKeyId, 0) > 0 -> {
                        TeamLevel.TEAM_SHARE
                    }

                    else -> {
                        TeamLevel.TEAM_FREE
                    }
                }

            if (tmp.score > level.score) {
                organization = organizationId
                level = tmp
            }

            // the highest level cannot be exceeded by any further organization
            if (level == maxLevel) {
                break
            }
        }

        return organization to level
    }

    /**
     * A failed or null fetch counts as no assets, so that organization still rates TEAM_FREE.
     */
    override suspend fun loadAcquiredAssets(): Pair<String?, TeamLevel> =
        calcLevel { organizationId ->
            when (val counts = acquiredShopAssetsRepository.fetchCounts(organizationId)) {
                is Result.Failure, null -> { emptyMap() }
                is Result.Success -> counts.value
            }
        }

    /**
     * Blocks the calling thread until every fetch has finished.
     */
    override fun getAssetsBlocking(): Pair<String?, TeamLevel> = runBlocking {
        calcLevel { organizationId -> acquiredShopAssetsRepository.getCounts(organizationId) }
    }
}
