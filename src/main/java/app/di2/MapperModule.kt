package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import g2.l_2
import mapping.Mapper

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class MapperModule {
    companion object {
        /**
         * Singleton, so d is evaluated once and every consumer shares that Mapper.
         */
        @Provides
        @Singleton
        fun mapper(brandedInstance: l_2<Mapper>, coreInstance: Mapper): Mapper = brandedInstance.d(coreInstance)
    }
}
