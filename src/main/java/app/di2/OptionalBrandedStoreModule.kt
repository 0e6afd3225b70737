package app.di2

import app.qrcode2.QrCodeStore
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class OptionalBrandedStoreModule {
    companion object {

        /**
         * Yields null when no branded QrCodeStore exists, so injection sites must accept its
         * absence.
         */
        @Provides
        @Singleton
        fun provideOptionalStore(brandedInstance : Branded<QrCodeStore>) :QrCodeStore? {
            return brandedInstance.orNull()
        }
    }
}
