/*
 * Supplies injectable time sources: a Calendar, a formatted date-string function, current millis,
 * the current Date and a shared DateGenerator.
 */
package app.di2

import android.icu.util.Calendar
import app.time.DateGenerator
import app.time.DateProvider
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.tools.AppUtils
import java.util.Date

@Module
@InstallIn(SingletonComponent::class)
object TimeModule {
    @Provides
    @Reusable
    fun calendar(): Calendar = Calendar.getInstance()

    /**
     * The lambda reads a new Calendar on each call, so each string is current.
     */
    @Provides
    @Reusable
    fun formattedDateProvider(): () -> String = { AppUtils.formatIsoDate(Calendar.getInstance().time) }

    @Provides
    fun timeMillisProvider() = LongSource { System.currentTimeMillis() }

    @Provides
    fun dateProvider() = DateSource { Date() }

    @Provides
    fun dateGenerator(): DateGenerator = DateProvider.INSTANCE.generator
}
