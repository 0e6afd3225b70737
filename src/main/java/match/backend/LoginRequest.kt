/*
 * Registers with the backend using the stored data privacy docs, or an empty list when there is no
 * profile or no docs. Without a password it registers by email; with one it registers by username
 * and password. An IllegalStateException while starting either call is reported as INTERNAL_ERROR
 * through BackendHelper.ensureAppDeviceOnMain.
 */
package match.backend

import app.res.AppGlobals
import app.res.OnboardingConfig
import security.keystore.KeystoreHelper
import match.backend.BackendHelper.backendApi

/** Logs in with username and password, or with the username only. */
internal class LoginRequest(
    private val password: String?,
    private val username: String,
    private val onResult: ConnectToMatchBackendListener?
) : ((() -> Unit)?) -> Unit {
    override fun invoke(onRetry: (() -> Unit)?) {
        try {
            val userProfile = BackendHelper.userProfileStore.loadUserProfile()
            val docs = userProfile?.dataPrivacyDocs?.toList() ?: emptyList()
            if (password == null) {
                backendApi.registerProfileWithEmail(
                    BackendHelper.registerProfileCallback(username, onResult),
                    username,
                    docs
                )
            } else {
                backendApi.registerProfileWithPassword(
                    BackendHelper.connectProfileCallback { response ->
                        if (response.state == LoginResult.OK &&
                            AppGlobals.cache.config.loginMode == OnboardingConfig.LoginMode.USERNAME_AND_REMEMBER_PASSWORD
                        ) {
                            KeystoreHelper.put("login_password", password)
                        }
                        onResult?.invoke(response)
                    },
                    username,
                    password,
                    docs
                )
            }
        } catch (e: IllegalStateException) {
            BackendHelper.ensureAppDeviceOnMain { onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR)) }
        }
    }
}
