/*
 * Service-scoped Dagger subcomponent whose generated subclass implements the abstract methods of
 * GcmServiceInjector, GeoFenceServiceInjector and UpdateServiceInjector.
 */
package de.elmenex.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.messeapp.core.gcm.GcmServiceInjector;
import de.elmenex.messeapp.core.solrarix.geofencing.presentation.service.GeoFenceServiceInjector;
import de.elmenex.messeapp.core.update.UpdateServiceInjector;

@ServiceScoped
@Subcomponent
public abstract class BrandingServiceBase implements ServiceComponent, GeneratedComponent, GcmServiceInjector, GeoFenceServiceInjector, UpdateServiceInjector {
  @Subcomponent.Builder
  interface Builder extends ServiceComponentBuilder {
  }

  /**
   * Lets the singleton component hand out this component's builder.
   */
  @Module(subcomponents = BrandingServiceBase.class)
  interface BuilderModule {
    @Binds
    ServiceComponentBuilder bind(Builder builder);
  }
}
