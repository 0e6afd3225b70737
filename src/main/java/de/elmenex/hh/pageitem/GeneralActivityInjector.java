package de.elmenex.hh.pageitem;

public interface GeneralActivityInjector {
  /**
   * Sets the injected fields of the given activity; GeneralActivityBase calls this once per instance.
   */
  void injectKoelnTermsAndConditionsActivity(KoelnTermsAndConditionsActivity activity);
}
