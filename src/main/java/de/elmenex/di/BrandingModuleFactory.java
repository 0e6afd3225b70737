/*
 * Provider of SectionsViewModel: each get() builds a new view model from whatever
 * screenHostProvider.get() returns at that call, and create builds one from a ScreenHost the
 * caller already holds.
 */
package de.elmenex.di;

import javax.inject.Provider;

import app.config.ScreenHost;

import viewmodels.SectionsViewModel;

public final class BrandingModuleFactory implements Provider<SectionsViewModel> {
  private final Provider<ScreenHost> screenHostProvider;

  public BrandingModuleFactory(Provider<ScreenHost> screenHostProvider) {
    this.screenHostProvider = screenHostProvider;
  }

  @Override
  public SectionsViewModel get() {
    return create(screenHostProvider.get());
  }

  public static SectionsViewModel create(ScreenHost screenHost) {
    return new SectionsViewModel(screenHost);
  }
}
