/*
 * Resolves ActionFactory for the app: a @Branded binding wins when some module supplies one,
 * otherwise CoreActionHandler serves. As a singleton, the selected instance is shared, and Dagger
 * still constructs the core handler before the choice is made.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import de.elmenex.messeapp.core.tools.ActionFactory
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.tools.CoreActionHandler

@Module
@InstallIn(SingletonComponent::class)
abstract class ToolsBrandingModule {
    @BindsOptionalOf @Branded abstract fun brandedActionFactory(): ActionFactory

    companion object {
        @Provides
        @Singleton
        fun provideTools(@Branded brandedInstance: Optional<ActionFactory>, coreInstance: CoreActionHandler) : ActionFactory {
            return brandedInstance.or(coreInstance)
        }
    }
}
