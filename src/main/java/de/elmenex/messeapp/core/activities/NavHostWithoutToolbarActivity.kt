package de.elmenex.messeapp.core.activities

import android.os.Bundle
import app.res.ResourceIdsTertiary
import de.elmenex.messeapp.core.tools.AppUtils
import org.androidannotations.annotations.EActivity

/**
 * Basic navigation activity with no toolbar
 */
@EActivity(resName = "activity_navhost_without_toolbar")
open class NavHostWithoutToolbarActivity : ContactScreenBase() {
    companion object {}

    // Defines which navigation to display on this activity
    override val navGraphResId: Int = ResourceIdsTertiary.navHostWithoutToolbarGraph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the other activities here, the translucent status bar is applied after
        // super.onCreate.
        AppUtils.setTranslucentStatusBar(this, true)
    }
}
