package app.di2

import app.list.CustomEntityList
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import dagger.BindsOptionalOf

/**
 * Not scoped, so this runs on every injection; when orNull() yields null, injection throws
 * NotImplementedError.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class CustomEntitiesListPageItemModule {
    @BindsOptionalOf @Branded abstract fun brandedCustomEntityList(): CustomEntityList
    companion object {
        @Provides
        fun provideCustomEntitiesListPageItem(@Branded brandedInstance: Optional<CustomEntityList>): CustomEntityList =
            (brandedInstance.orNull() ?: throw NotImplementedError("CustomEntitiesListPageItem is not implemented"))
    }
}
