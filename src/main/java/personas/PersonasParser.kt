package personas

import android.content.Context
import androidx.core.content.ContextCompat
import app.editprofile.EditUserProfilePersona
import app.res.OnboardingConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Turns the personas of the app configuration into the ones the profile editor offers. A persona
 * is identified by its title, and choosing it preselects its root interests.
 */
class PersonasParser @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settings: OnboardingConfig,
) {
    fun isPersonasEnabled(): Boolean = settings.onboardingSteps.isNotEmpty()

    fun parse(): List<EditUserProfilePersona> = settings.onboardingSteps.map {
        EditUserProfilePersona(
            id = it.title,
            icon = ContextCompat.getDrawable(context, it.icon),
            iconInactive = ContextCompat.getDrawable(context, it.iconInactive),
            title = it.title,
            description = it.description.orEmpty(),
            interestIds = it.linkedRootInterestIds.toSet(),
        )
    }
}
