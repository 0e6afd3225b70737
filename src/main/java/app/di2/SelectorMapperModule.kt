/*
 * Wires the geofencing mappers. RelatedIdsMapper resolves to
 * NotificationTemplateToRelatedIdsMapper, and LocalSelectorToSelectorMapper comes from a @Branded
 * binding when one exists, otherwise from the injected SelectorMapper.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import geofencing.mapper.LocalSelectorToSelectorMapper
import geofencing.mapper.SelectorMapper
import geofencing.mapper.NotificationTemplateToRelatedIdsMapper
import geofencing.mapper.RelatedIdsMapper
import dagger.Binds

import javax.inject.Singleton
import branding.Branded
import dagger.BindsOptionalOf

@Module
@InstallIn(SingletonComponent::class)
internal abstract class SelectorMapperModule {
    /**
     * Both optionals let the graph build without branded mappers; Dagger then injects
     * Optional.absent().
     */
    @BindsOptionalOf @Branded abstract fun brandedSelectorMapper(): SelectorMapper
    @BindsOptionalOf @Branded abstract fun brandedLocalSelectorToSelectorMapper(): LocalSelectorToSelectorMapper
    @Binds abstract fun bindRelatedIdsMapper(mapper: NotificationTemplateToRelatedIdsMapper): RelatedIdsMapper
    companion object {
        fun selectorMapper(
            @Branded brandedInstance: Optional<SelectorMapper>,
            coreInstance: SelectorMapper
        ): SelectorMapper = brandedInstance.or(coreInstance)

        /**
         * Singleton, so the choice is made once. coreInstance must be a
         * LocalSelectorToSelectorMapper subtype for or() to accept it, and it is resolved even
         * when the branded one wins.
         */
        @Provides
        @Singleton
        fun localSelectorToSelectorMapper(
            @Branded brandedInstance: Optional<LocalSelectorToSelectorMapper>,
            coreInstance: SelectorMapper
        ): LocalSelectorToSelectorMapper =
            brandedInstance.or(coreInstance)
                ?: throw NotImplementedError("LocalSelectorToSelectorMapper is not implemented")
    }
}
