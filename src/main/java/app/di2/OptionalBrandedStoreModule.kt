package app.di2

import app.qrcode2.QrCodeStore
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
    @BindsOptionalOf @Branded abstract fun brandedQrCodeStore(): QrCodeStore
    companion object {

        /**
         * Yields null when no branded QrCodeStore exists, so injection sites must accept its
         * absence.
         */
        @Provides
        @Singleton
        fun provideOptionalStore(@Branded brandedInstance: Optional<QrCodeStore>) :QrCodeStore? {
            return brandedInstance.orNull()
        }
    }
}
