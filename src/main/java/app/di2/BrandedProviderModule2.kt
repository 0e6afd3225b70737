/*
 * Resolves the singleton DownloadSource to the @Branded binding when present, otherwise to the
 * injected AddPossibleConversionImpl.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import download2.DownloadSource
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import download2.AddPossibleConversionImpl

@Module
@InstallIn(SingletonComponent::class)
internal abstract class BrandedProviderModule2 {
    @BindsOptionalOf @Branded abstract fun brandedDownloadSource(): DownloadSource
    companion object {
        /**
         * coreInstance is requested before Optional.or runs, so AddPossibleConversionImpl must be
         * injectable even in builds that bind a branded DownloadSource.
         */
        @Provides
        @Singleton
        fun provideBrandedProvider(@Branded brandedInstance: Optional<DownloadSource>, coreInstance: AddPossibleConversionImpl): DownloadSource =
            brandedInstance.or(coreInstance)
    }
}
