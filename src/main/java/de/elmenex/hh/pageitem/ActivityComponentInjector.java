package de.elmenex.hh.pageitem;

public interface ActivityComponentInjector {
  /**
   * Sets the injected fields of the given activity; ComponentActivityBase calls this once per instance.
   */
  void injectBrandingProfileSettingsActivity(BrandingProfileSettingsActivity activity);
}
