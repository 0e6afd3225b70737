package app.extensions

import android.content.Context
import org.robolectric.RuntimeEnvironment
import de.elmenex.di.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {

    @Test
    fun resolvesTheAppThemesColourAttribute() {
        val context: Context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)

        assertEquals(context.getColor(R.color.colorPrimary),
            context.resolveThemeAttribute(androidx.appcompat.R.attr.colorPrimary))
    }
}
