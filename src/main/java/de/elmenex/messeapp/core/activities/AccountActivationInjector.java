package de.elmenex.messeapp.core.activities;

/**
 * This type injects {@link de.elmenex.messeapp.core.activities.AccountActivationActivity_}.
 */
public interface AccountActivationInjector {
  /**
   * Receives the AccountActivationActivity_ instance whose members this injector fills.
   */
  void injectAccountActivation(AccountActivationActivity_ activity);
}
