package app.binding

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import de.elmenex.di.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingInflationTest {

    private val inflater: LayoutInflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication() as Context, R.style.AppTheme))

    @Test
    fun layoutsInflateAndBindTheirViews() {
        val scrollPage = ScrollPageBinding.inflate(inflater, null, false)
        assertSame(scrollPage.container, scrollPage.root)
        assertNotNull(scrollPage.heading)
        assertNotNull(scrollPage.scroll)

        val twoLines = TwoLineItemBinding.inflate(inflater, null, false)
        assertNotNull(twoLines.titleText)
        assertNotNull(twoLines.subtitleText)

        val actionButton = ActionButtonBinding.inflate(inflater)
        assertNotNull(actionButton.button)
        assertNotNull(actionButton.loadingProgress)
        assertNotNull(actionButton.errorText)
    }
}
