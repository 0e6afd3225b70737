/*
 * Activity-retained Dagger subcomponent whose modules include the builder modules of
 * BrandingActivityBase and BrandingReceiverBase, so activity components and view-model components
 * are both created from it.
 */
package de.elmenex.di;

import app.di2.ViewModelModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.internal.GeneratedComponent;

@ActivityRetainedScoped
@Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_SavedStateHandleModule.class, BrandingActivityBase.BuilderModule.class, BrandingReceiverBase.BuilderModule.class, ViewModelModule.KeyModule.class})
public abstract class BrandingComponentBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  @Subcomponent.Builder
  interface Builder extends ActivityRetainedComponentBuilder {
  }

  /**
   * Lets the singleton component hand out this component's builder.
   */
  @Module(subcomponents = BrandingComponentBase.class)
  interface BuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(Builder builder);
  }
}
