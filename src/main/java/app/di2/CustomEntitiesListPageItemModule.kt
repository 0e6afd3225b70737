package app.di2

import app.list.CustomEntityList
import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Not scoped, so this runs on every injection; when orNull() yields null, injection throws
 * NotImplementedError.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class CustomEntitiesListPageItemModule {
    companion object {
        @Provides
        fun provideCustomEntitiesListPageItem(brandedInstance: BrandedOptional<CustomEntityList>): CustomEntityList =
            (brandedInstance.orNull() ?: throw NotImplementedError("CustomEntitiesListPageItem is not implemented"))
    }
}
