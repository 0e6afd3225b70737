package de.elmenex.di;

import app.res.CoreApplication;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import sections.SectionsAppInjector;
import sections.SectionsGeneratedComponent;

import javax.inject.Singleton;

/**
 * Singleton-scoped application component. It must keep BrandingApplicationInjector, because
 * BrandingInjectableActivity casts generatedComponent() to it at runtime. Dropping it fails only
 * when injection runs.
 */
@Singleton
public abstract class BrandingAppComponent implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent, BrandingApplicationInjector, CoreApplication.CoreEntryPoint, sponsor.parsing.AppComponent, app.solrarix.marker.DetailsProvider, match.backend.AppSyncServices, actions.ActionSink, adapters.SectionViewModel, SectionsAppInjector, SectionsGeneratedComponent {
}
