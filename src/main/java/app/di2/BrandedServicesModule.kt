/*
 * Picks the geofence manager implementations, deciding separately for GeoFenceManager and
 * GeoFencingManager. For each type, a @Branded binding wins if present; otherwise the singleton
 * AlriRexGeoFencingManager serves. Without branded bindings, both types resolve to the same
 * manager object.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import app.alrirex.AlriRexGeoFencingManager
import geofencing.GeoFenceManager
import geofencing.GeoFencingManager
import javax.inject.Singleton
import permission.view.PermissionResultListener
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedServicesModule {
    @BindsOptionalOf @Branded abstract fun brandedGeoFenceManager(): GeoFenceManager
    @BindsOptionalOf @Branded abstract fun brandedGeoFencingManager(): GeoFencingManager

    companion object {

        @Provides
        @Singleton
        fun provideService(@Branded brandedInstance: Optional<GeoFenceManager>, coreInstance : AlriRexGeoFencingManager) : GeoFenceManager {
            return brandedInstance.or(coreInstance)
        }

        @Provides
        @Singleton
        fun provideSecondaryService(@Branded brandedInstance: Optional<GeoFencingManager>, coreInstance : AlriRexGeoFencingManager) : GeoFencingManager {
            return brandedInstance.or(coreInstance)
        }

    }

    /**
     * A nested module installed on its own; it exposes an optional PermissionResultListener as a
     * nullable value instead of falling back to a default.
     */
    @Module
    @InstallIn(SingletonComponent::class)
    abstract class BrandedOptionalModule {
        @BindsOptionalOf @Branded abstract fun brandedPermissionResultListener(): PermissionResultListener
        companion object {
            @Provides
            @Singleton
            fun provideOptionalBrandedValue(@Branded brandedInstance: Optional<PermissionResultListener>) : PermissionResultListener? {
                // Null when no @Branded listener is bound.
                return brandedInstance.orNull()
            }
        }
    }


}
