package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import de.elmenex.messeapp.core.favorites.SubeventReminderService

@Module
abstract class ReminderMessageProviderModule {
    companion object {
        /**
         * Unscoped, and there is no core fallback: resolving this without a branded text provider
         * throws NotImplementedError.
         */
        @Provides
        fun provideReminderMessageProvider(brandedInstance: Branded<SubeventReminderService.SubeventTextProvider>) : SubeventReminderService.SubeventTextProvider {
            return brandedInstance
                .orNull() ?: throw NotImplementedError("SubeventReminderService.ReminderMessageProvider is not implemented")
        }
    }
}
