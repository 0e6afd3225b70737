package de.elmenex.messeapp.core.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.res.ViewIds
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

/**
 * Generic fullscreen base activity. Can be extended to serve user content that should fit the screen layout.
 */
@EActivity(resName = "activity_fullscreen")
open class FullscreenActivity : ComponentInjectingActivityBase(){
    companion object {
        /** Delay between hiding or showing the action bar and the system bars. */
        private const val UI_ANIMATION_DELAY = 300

        /** Delay before the system UI is hidden again after a touch. */
        private const val AUTO_HIDE_DELAY_MILLIS = 3000
    }
    /**
     * Tied to the main looper, so the delayed runnables below touch the window and action bar on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigning this sets or clears the content click listener at once, so fullscreenContent must
     * already be injected or the lateinit access throws.
     */
    var toggleSystemWindowsOnTouch: Boolean by ToggleSystemWindowsProperty(false)
    var autoHideEnabled: Boolean = true

    /**
     * The runnables are kept as fields so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private val hideSystemBarsRunnable = Runnable { hideSystemBars() }
    private val showActionBarRunnable = Runnable { showActionBar() }
    private val autoHideRunnable = Runnable { onAutoHide() }
    private val touchListener = View.OnTouchListener { view, motionEvent -> onTouchToggle(view, motionEvent) }

    var systemBarsVisible: Boolean = true
        private set

    @ViewById(resName = "fullscreen_content")
    protected lateinit var fullscreenContent: View

    override fun getContentViewId(): Int = ViewIds.contentFrame

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status bar is requested before super.onCreate runs.
        AppUtils.setTranslucentStatusBar(this, true)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Trigger the initial hide shortly after the activity has been created.
        scheduleAutoHide(100)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewsReady() {
        super.onViewsReady()
        // If enabled, clicking the content toggles the system UI.
        if (toggleSystemWindowsOnTouch) {
            fullscreenContent.setOnClickListener { toggleSystemUi() }
        }
    }

    fun hideSystemUi() {
        // Hide the ActionBar first, then hide the system bars in a delayed fashion.
        supportActionBar?.hide()

        // The flag flips at once, although the bars only hide UI_ANIMATION_DELAY (300 ms) later; a
        // toggle inside that window already counts them as hidden.
        systemBarsVisible = false
        // Drops a pending action bar show so a quick show-then-hide does not bring the action bar
        // back after it was hidden.
        handler.removeCallbacks(showActionBarRunnable)
        handler.postDelayed(hideSystemBarsRunnable, (UI_ANIMATION_DELAY).toLong())
    }

    fun showSystemUi() {
        // Shows the system bars immediately and the ActionBar in a delayed fashion.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, fullscreenContent)
            .show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

        systemBarsVisible = true
        // Drops a pending bar hide so a quick hide-then-show does not hide the bars 300 ms after
        // they were shown.
        handler.removeCallbacks(hideSystemBarsRunnable)
        handler.postDelayed(showActionBarRunnable, (UI_ANIMATION_DELAY).toLong())
    }

    private fun toggleSystemUi() {
        if (systemBarsVisible) hideSystemUi() else showSystemUi()
    }

    private fun onTouchToggle(view: View, motionEvent: MotionEvent): Boolean {
        // On touch down, reschedule the auto-hide; on touch up, perform a click.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Delay hiding the action bar until the user is done touching it.
                scheduleAutoHide(AUTO_HIDE_DELAY_MILLIS)
            }
            MotionEvent.ACTION_UP -> {
                // Here an up event after ACTION_DOWN means clicked.
                view.performClick()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    private fun scheduleAutoHide(delayMillis: Int) {
        // With auto-hide disabled, neither the initial 100 ms hide nor the touch rescheduling
        // happens.
        if (!autoHideEnabled)
            return

        // Removing the pending run first restarts the countdown, so repeated touches never stack
        // several hides.
        handler.removeCallbacks(autoHideRunnable)
        handler.postDelayed(autoHideRunnable, delayMillis.toLong())
    }

    private fun hideSystemBars() {
        // The content is laid out behind the bar area, so the layout does not jump when the bars
        // disappear.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, fullscreenContent)
        controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        // A swipe shows the bars only briefly; they hide again by themselves and systemBarsVisible
        // stays false.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun onAutoHide() {
        hideSystemUi()
    }

    private fun showActionBar() {
        supportActionBar?.show()
    }

    override fun isRootScreen(): Boolean = true

    private inner class ContentClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            toggleSystemUi()
        }
    }

    private inner class ToggleSystemWindowsProperty(defaultValue: Boolean):
        ObservableProperty<Boolean>(defaultValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (newValue)
                fullscreenContent.setOnClickListener(ContentClickListener())
            else
                fullscreenContent.setOnClickListener(null)
        }
    }
}
