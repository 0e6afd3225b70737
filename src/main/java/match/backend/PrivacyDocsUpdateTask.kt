/*
 * Registers the profile with the backend using ssoToken and the stored user profile's data privacy
 * docs, or an empty list when either is missing. An IllegalStateException from starting the call
 * reaches onResult as INTERNAL_ERROR through BackendHelper.ensureAppDeviceOnMain.
 */
package match.backend

import match.backend.BackendHelper.backendApi

/** Registers the profile with the given token and the stored data privacy docs. */
internal class PrivacyDocsUpdateTask(
    private val onResult: ConnectToMatchBackendListener?,
    private val ssoToken: String
) : ((() -> Unit)?) -> Unit {
    override fun invoke(onRetry: (() -> Unit)?) {
        try {
            val userProfile = BackendHelper.userProfileStore.loadUserProfile()
            val docs = userProfile?.dataPrivacyDocs?.toList() ?: emptyList()
            backendApi.registerProfileWithSsoToken(
                BackendHelper.connectProfileCallback(onResult),
                ssoToken,
                docs
            )
        } catch (e: IllegalStateException) {
            BackendHelper.ensureAppDeviceOnMain { onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR)) }
        }
    }
}
