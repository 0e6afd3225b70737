package de.elmenex.hh.pageitem;

public interface BrandingAccountActivationActivityInjector {
  /**
   * Sets the injected fields of the given activity; BrandingAccountActivationActivityBase calls this once per instance.
   */
  void injectBrandingAccountActivationActivity(BrandingAccountActivationActivity activity);
}
