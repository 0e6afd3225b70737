package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import g2.l_2
import geofencing.mapper.LocalSelectorToSelectorMapper
import geofencing.mapper.SelectorMapper

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SelectorMapperModule {
    /**
     * Both bindings are singletons, so the choice between the branded and core instance is made
     * once per app process.
     */
    companion object {
        @Provides
        @Singleton
        fun selectorMapper(
            brandedInstance: l_2<SelectorMapper>,
            coreInstance: SelectorMapper
        ): SelectorMapper = brandedInstance.d(coreInstance)

        @Provides
        @Singleton
        fun localSelectorToSelectorMapper(
            brandedInstance: l_2<LocalSelectorToSelectorMapper>,
            coreInstance: LocalSelectorToSelectorMapper
        ): LocalSelectorToSelectorMapper =
            brandedInstance.d(coreInstance)
                ?: throw NotImplementedError("LocalSelectorToSelectorMapper is not implemented")
    }
}
