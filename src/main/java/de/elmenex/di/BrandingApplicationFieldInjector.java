package de.elmenex.di;

import de.elmenex.messeapp.core.tools.KeyValueStore;

public final class BrandingApplicationFieldInjector {
  /**
   * BrandingApplication.config must stay accessible from this package for this assignment.
   */
  public static void injectConfig(BrandingApplication instance, KeyValueStore tools) {
    instance.config = tools;
  }
}
