package app.di2

import app.res.StringProvider
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class OptionalBrandedAppModule {
    companion object {
        /**
         * Yields null when no branded StringProvider exists, so injection sites must accept its
         * absence.
         */
        @Provides
        @Singleton
        fun provideOptionalBranded(brandedInstance : Branded<StringProvider>) : StringProvider? {
            return brandedInstance.orNull()
        }
    }
}
