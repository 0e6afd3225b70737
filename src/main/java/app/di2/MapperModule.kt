/*
 * Selects the app-wide Mapper: a @Branded Mapper when one is bound, otherwise the injected
 * AlriRexIdProvider, whose type must be a Mapper for or() to compile.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import app.alrirex.AlriRexIdProvider
import mapping.Mapper

import javax.inject.Singleton
import branding.Branded
import dagger.BindsOptionalOf

@Module
@InstallIn(SingletonComponent::class)
abstract class MapperModule {
    /**
     * An absent branded binding becomes Optional.absent() instead of a missing-binding error.
     */
    @BindsOptionalOf @Branded abstract fun brandedMapper(): Mapper
    companion object {
        /**
         * Singleton, so or(coreInstance) is evaluated once and every consumer shares that Mapper.
         */
        @Provides
        @Singleton
        fun mapper(@Branded brandedInstance: Optional<Mapper>, coreInstance: AlriRexIdProvider): Mapper = brandedInstance.or(coreInstance)
    }
}
