package de.elmenex.hh.gigya;

public interface BrandingAccountActivationInfoFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectBrandingAccountActivationInfoFragment(BrandingAccountActivationInfoFragment brandingAccountActivationInfoFragment);
}
