package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import geofencing.GeoFenceManager
import geofencing.GeoFencingManager
import javax.inject.Singleton
import permission.view.PermissionResultListener

@Module
abstract class BrandedServicesModule {

    companion object {

        /**
         * Each manager type resolves on its own, so branding may replace one and leave the other
         * as the core implementation.
         */
        @Provides
        @Singleton
        fun provideService(brandedInstance : Branded<GeoFenceManager>, coreInstance : GeoFenceManager) : GeoFenceManager {
            return brandedInstance.or(coreInstance)
        }

        @Provides
        @Singleton
        fun provideSecondaryService(brandedInstance : Branded<GeoFencingManager>, coreInstance : GeoFencingManager) : GeoFencingManager {
            return brandedInstance.or(coreInstance)
        }

    }

    /**
     * Binds a nullable listener, which is null when no branded PermissionResultListener is
     * supplied.
     */
    @Module
    abstract class BrandedOptionalModule {
        companion object {
            @Provides
            @Singleton
            fun provideOptionalBrandedValue(brandedInstance : Branded<PermissionResultListener>) : PermissionResultListener? {
                return brandedInstance.orNull()
            }
        }
    }


}
