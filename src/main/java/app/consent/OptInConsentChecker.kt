/*
 * Decides whether the opt-in consent step is needed: only when charts are shown and no consent is
 * stored.
 */
package app.consent

import app.res.OnboardingConfig
import javax.inject.Inject

class OptInConsentChecker @Inject constructor(
    private val settings: OnboardingConfig,
    private val readOptInConsentGiven: OptInConsentStore,
) {
    fun isOptInRequired(): Boolean {
        return settings.isShowCharts && !readOptInConsentGiven.isOptInConsentGiven()
    }
}
