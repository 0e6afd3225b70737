package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import de.elmenex.messeapp.core.tools.ActionFactory
import javax.inject.Singleton

@Module
abstract class ToolsBrandingModule {

    companion object {
        /**
         * The branded ActionFactory replaces the core one when present; otherwise the core
         * instance is bound.
         */
        @Provides
        @Singleton
        fun provideTools(brandedInstance : Branded<ActionFactory>, coreInstance : ActionFactory) : ActionFactory {
            return brandedInstance.or(coreInstance)
        }
    }
}
