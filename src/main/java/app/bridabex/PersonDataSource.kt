/*
 * Resolves a person detail page's ProfileEntity by realmId from the delegate's cachedRealm and
 * wraps it in either a success or an error message.
 */
package app.bridabex

import app.config.ScreenHost
import actions.AppComponent
import app.category2.CategoryQuery
import app.model2.Result
import app.model2.UiError.ErrorMessage
import app.model2.failure
import app.model2.success
import app.model3.ProfileEntity
import app.res.OnboardingConfig
import match.backend.UserProfileStore
import de.elmenex.messeapp.core.feature.servicekeys.domain.ServiceKeysRepository
import javax.inject.Inject

class PersonDataSource @Inject constructor(
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    pageManager: AppComponent,
    userProfileHelper: UserProfileStore,
    categoryBindingToBadgeMapper: CategoryQuery,
    leadScanLevelService: ServiceKeysRepository,
) : MergedPersonDetailPageDelegate<ProfileEntity>(
    contextProvider,
    settings,
    pageManager,
    userProfileHelper,
    categoryBindingToBadgeMapper,
    leadScanLevelService
) {

    /**
     * Fails with a context error when cachedRealm is null, and with a not-found error naming
     * entityId when no row matches; if several rows share the id, findFirst returns just one.
     */
    override fun createQuery(entityId: String): Result<ErrorMessage, ProfileEntity> =
        cachedRealm?.let {
            val profile = it
                .where(ProfileEntity::class.java)
                .equalTo("realmId", entityId)
                .findFirst()
            if (profile == null) failure(ErrorMessage("Person [id: $entityId] not found"))
            else success(profile)
        } ?: failure(ErrorMessage("Activity context not found"))
}
