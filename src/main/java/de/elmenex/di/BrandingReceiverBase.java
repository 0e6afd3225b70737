/*
 * View-model-scoped Dagger subcomponent; BrandingComponentBase lists its BuilderModule, so
 * view-model components are created from the activity-retained component.
 */
package de.elmenex.di;

import app.di2.ViewModelModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

@ViewModelScoped
@Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, ViewModelModule.class})
public abstract class BrandingReceiverBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  @Subcomponent.Builder
  interface Builder extends ViewModelComponentBuilder {
  }

  /**
   * Lets the activity-retained component hand out this component's builder.
   */
  @Module(subcomponents = BrandingReceiverBase.class)
  interface BuilderModule {
    @Binds
    ViewModelComponentBuilder bind(Builder builder);
  }
}
