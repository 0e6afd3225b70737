/*
 * Declares the application's root dependency graph. The module list supplies the bindings, and
 * each implemented interface adds the accessor or injection methods that code reaches by casting
 * the component to that interface. @Singleton ties singleton-scoped bindings to one instance of
 * this component, so everything injected from that instance shares them. The nested builder is how
 * the component is created: it receives the ApplicationContextModule and then builds the graph.
 */
package de.elmenex.di;

import app.res.CoreApplication;

import app.consent.di.UserConsentModule;
import app.coroutines.ConfigModule;
import app.coroutines.RealmModule;
import app.di2.AppModule;
import app.di2.AppSettingsModule;
import app.di2.AppointmentItemProviderModule;
import app.di2.BindingsModule;
import app.di2.BrandedCoreInstanceModule;
import app.di2.BrandedInstanceModule;
import app.di2.BrandedInstanceModuleTwo;
import app.di2.BrandedProviderModule;
import app.di2.BrandedProviderModule2;
import app.di2.BrandedServiceModule;
import app.di2.BrandedServicesModule;
import app.di2.BrandedTgModule;
import app.di2.CustomEntitiesListPageItemModule;
import app.di2.FetcherModule;
import app.di2.JsonMapperModule;
import app.di2.MapperModule;
import app.di2.NetworkModule;
import app.di2.OptionalBrandedAppModule;
import app.di2.OptionalBrandedStoreModule;
import app.di2.PublicTransportApiModule;
import app.di2.ReminderMessageProviderModule;
import app.di2.SelectorMapperModule;
import app.di2.TimeModule;
import app.di2.ToolsBrandingModule;
import app.geofence5.GeofenceApiFactory;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import service.keys.AcquiredShopAssetsModule;

import javax.inject.Singleton;

/**
 * Singleton-scoped application component. It must keep BrandingApplicationInjector, because
 * BrandingInjectableActivity casts generatedComponent() to it at runtime. Dropping it fails only
 * when injection runs.
 * Dagger generates DaggerAppComponent from it; its modules are listed here, not aggregated.
 */
@Singleton
@Component(modules = {ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, BrandingComponentBase.BuilderModule.class, BrandingServiceBase.BuilderModule.class, BrandingModule.class, AppModule.class, AppSettingsModule.class, AppointmentItemProviderModule.class, BindingsModule.class, BrandedCoreInstanceModule.class, BrandedInstanceModule.class, BrandedInstanceModuleTwo.class, BrandedProviderModule.class, BrandedProviderModule2.class, BrandedServiceModule.class, BrandedServicesModule.class, BrandedServicesModule.BrandedOptionalModule.class, BrandedTgModule.class, CustomEntitiesListPageItemModule.class, FetcherModule.class, JsonMapperModule.class, MapperModule.class, NetworkModule.class, OptionalBrandedAppModule.class, OptionalBrandedStoreModule.class, PublicTransportApiModule.class, ReminderMessageProviderModule.class, SelectorMapperModule.class, TimeModule.class, ToolsBrandingModule.class, ConfigModule.class, RealmModule.class, UserConsentModule.class, AcquiredShopAssetsModule.class, GeofenceApiFactory.class})
public abstract class AppComponent implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, BrandingApplicationInjector, CoreApplication.CoreEntryPoint, app.di.AppComponent, app.solrarix.marker.DetailsProvider, match.backend.AppSyncServices, adapters.SectionViewModel, app.sections.NoDataItemEntryPoint {
  // Dagger implements this interface in the generated component; the setter returns the builder,
  // so it chains into build.
  @Component.Builder
  public interface Builder {
    /**
     * Supplies the ApplicationContextModule instance the graph uses; none of the other listed
     * modules has a setter here.
     */
    Builder appContextModule(ApplicationContextModule applicationContextModule);

    /**
     * Each call creates a separate component, and singleton-scoped bindings are single only within
     * one of them.
     */
    AppComponent build();
  }
}
