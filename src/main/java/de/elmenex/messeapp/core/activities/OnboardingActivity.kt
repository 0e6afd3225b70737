package de.elmenex.messeapp.core.activities

import android.os.Bundle
import de.elmenex.di.R

/**
 * The onboarding that TopicSwitcherActivity opens: the toolbar-less nav host shows its graph (start, persona, root
 * interests, interests, data screen, organization favourites). Skipping on the start screen or finishing on the
 * favourites screen sets RESULT_OK; leaving with back sets RESULT_CANCELED. Hilt injects it as a
 * NavHostWithoutToolbarActivity (ContactScreenBase).
 */
class OnboardingActivity : NavHostWithoutToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout holds the frame that onViewsReady fills with the graph's NavHostFragment.
        setContentView(R.layout.activity_navhost_without_toolbar)
        onViewsReady()
    }
}
