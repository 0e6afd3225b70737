/*
 * Exposes the onboarding config's theme as ProfileLabels, reread on every access.
 */
package app.editprofile

import javax.inject.Inject
import app.res.OnboardingConfig

class ProfileSettingsProvider @Inject constructor(private val settings: OnboardingConfig) {
    val profileState: ProfileLabels
        get() = settings.theme
}
