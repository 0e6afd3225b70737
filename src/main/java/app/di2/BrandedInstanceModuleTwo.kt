package app.di2

import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import match.backend.StringListProvider

/**
 * Binds StringListProvider as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedInstanceModuleTwo {
    companion object {
        @Provides
        @Singleton
        fun provideBrandedInstanceTwo(brandedInstance: BrandedOptional<StringListProvider>, coreInstance: StringListProvider): StringListProvider =
            brandedInstance.or(coreInstance)
    }
}
