package de.elmenex.messeapp.core.gcm;

public interface GcmServiceInjector {
  /**
   * Sets the injected fields of the given service. FcmListenerServiceBase.inject calls this once
   * per instance.
   */
  void injectFcmListenerService(FcmListenerService fcmListenerService);
}
