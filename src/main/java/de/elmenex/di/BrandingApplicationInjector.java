package de.elmenex.di;

/**
 * Implemented by AppComponent, which BrandingInjectableActivity casts its
 * generatedComponent() to.
 */
public interface BrandingApplicationInjector {
  void injectApplication(BrandingApplication brandingApplication);
}
