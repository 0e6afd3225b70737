/*
 * Resolves a MatchEntity by realmId from the delegate's cachedRealm for the merged person detail
 * page and wraps it in either a success or an error message.
 */
package app.bridabex

import app.config.ScreenHost
import actions.AppComponent
import app.category2.CategoryQuery
import app.model2.Result
import app.model2.UiError.ErrorMessage
import app.model2.failure
import app.model2.success
import app.model3.MatchEntity
import app.res.OnboardingConfig
import match.backend.UserProfileStore
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import javax.inject.Inject

class SeriesOfTopicsUserDataSource @Inject constructor(
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    pageManager: AppComponent,
    userProfileHelper: UserProfileStore,
    categoryBindingToBadgeMapper: CategoryQuery,
    leadScanLevelService: ServiceKeysRepository,
) : MergedPersonDetailPageDelegate<MatchEntity>(
    contextProvider,
    settings,
    pageManager,
    userProfileHelper,
    categoryBindingToBadgeMapper,
    leadScanLevelService
) {

    /**
     * A null cachedRealm gives the context error, and a missing row gives a not-found error
     * carrying entityId; if several rows share the id, findFirst returns just one.
     */
    override fun createQuery(entityId: String): Result<ErrorMessage, MatchEntity> =
        cachedRealm?.let {
            val seriesOfTopicsUser = it
                .where(MatchEntity::class.java)
                .equalTo("realmId", entityId)
                .findFirst()
            if (seriesOfTopicsUser == null) failure(ErrorMessage("SeriesOfTopicsUser [id: $entityId] not found"))
            else success(seriesOfTopicsUser)
        } ?: failure(ErrorMessage("Activity context not found"))
}
