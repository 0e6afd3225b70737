/*
 * Hosts the profile navigation graph, starting it with arguments built from the extras set by
 * EditUserProfilePageItem. A missing extra falls back to TABS or false.
 */
package de.elmenex.messeapp.core.presentation.profile

import android.os.Bundle
import app.extensions.getSerializableExtraCompat
import de.elmenex.di.R
import org.androidannotations.annotations.EActivity

@EActivity(resName = "activity_navhost")
open class ProfileNavHostActivity : ProfileActivityBase() {

    override val navGraphResId: Int = R.xml.profile_nav_graph

    override val defaultNavParams: Bundle
        get() = LoadingEditUserProfileFragmentArgs(
            intent.getSerializableExtraCompat(
                "DisplayMode", EditUserProfilePageItem.DisplayMode::class.java
            ) ?: EditUserProfilePageItem.DisplayMode.TABS,
            intent.extras?.getBoolean(
                "ShowOnlyInterestsAndUserQuestions"
            ) ?: false
        ).toBundle()

    companion object
}
