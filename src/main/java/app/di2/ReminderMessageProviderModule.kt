/*
 * Requires a @Branded SubeventTextProvider for SubeventReminderService, with no core fallback.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import de.elmenex.messeapp.core.favorites.SubeventReminderService
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ReminderMessageProviderModule {
    @BindsOptionalOf @Branded abstract fun brandedSubeventTextProvider(): SubeventReminderService.SubeventTextProvider
    companion object {
        @Provides
        fun provideReminderMessageProvider(@Branded brandedInstance: Optional<SubeventReminderService.SubeventTextProvider>) : SubeventReminderService.SubeventTextProvider {
            return brandedInstance
                .orNull() ?: throw NotImplementedError("SubeventReminderService.ReminderMessageProvider is not implemented")
        }
    }
}
