/*
 * Shows update progress at startup by observing the update manager's state, writing each message
 * into the progress text and running a Lottie animation drawn in one resource color. At INCOMPLETE
 * it finishes with RESULT_CANCELED; at DONE it notifies the page manager and finishes with
 * RESULT_OK. Back presses are swallowed, so only these states end the screen.
 */
package de.elmenex.messeapp.core.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import app.res.ColorIds
import app.res.AppGlobals
import app.res.TextStyleIds
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import de.elmenex.messeapp.core.tools.AppUtils
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import app.update.UpdateManager

/**
 * Used to show a loading screen during startup
 */
@EActivity(resName = "activity_loadingscreen")
open class LoadingScreenActivity : ContextInjectingActivityBase() {
    override fun isRootScreen(): Boolean = false

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Do nothing, as we don't want to leave the activity.
    }

    @ViewById(resName = "text_progress")
    protected lateinit var progressText: TextView
    @ViewById(resName = "animation_view")
    protected lateinit var animationView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        AppUtils.setTranslucentStatusBar(this, true)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()

        // Passing 0 for both animations removes the transition when the screen goes away.
        overridePendingTransition(0, 0)
    }

    override fun onViewsReady() {
        super.onViewsReady()
        
        val watchedLiveData = AppGlobals.getCache().updateManager.stateLiveData
        // Bound to this activity's lifecycle, so states are delivered only while it is active;
        // every state sets the animation and adds the color callback again.
        watchedLiveData.observe(this) { state ->
            progressText.text = state.message

            animationView.setAnimation(TextStyleIds.loadingAnimation)
            val fallbackColor = AppUtils.getResourceColor(ColorIds.loadingAnimationColor)
            animationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR) { resolveColor(fallbackColor, it) }

            // Finish with the matching result once the update is incomplete or done.
            if (state.phase == UpdateManager.UpdateState.Phase.INCOMPLETE) {
                setResult(RESULT_CANCELED)
                finish()
            }
            if (state.phase == UpdateManager.UpdateState.Phase.DONE) {
                setResult(RESULT_OK)

                pageManager.onLoadingDone()

                finish()
            }
        }
    }

    /**
     * Ignores the frame info and returns the fallback for each frame, and the "**" key path
     * applies it to every layer.
     */
    private fun resolveColor(fallbackColor: Int, frameInfo: LottieFrameInfo<Int>): Int {
        return fallbackColor
    }
}
