/*
 * Makes a @Branded QrValidator optional for the app. Unlike the fallback modules, nothing replaces
 * a missing validator.
 */
package app.di2

import app.qrcode2.QrValidator
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class OptionalBrandedStoreModule {
    @BindsOptionalOf @Branded abstract fun brandedQrCodeStore(): QrValidator
    companion object {

        /**
         * Yields null when no branded QrValidator exists, so injection sites must accept its
         * absence.
         */
        @Provides
        @Singleton
        fun provideOptionalStore(@Branded brandedInstance: Optional<QrValidator>) :QrValidator? {
            // With singleton scope, every injection shares the same branded validator instance.
            return brandedInstance.orNull()
        }
    }
}
