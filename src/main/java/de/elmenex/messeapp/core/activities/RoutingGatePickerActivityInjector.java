/*
 * Component contract that injects dependencies into a RoutingGatePickerActivity_ instance.
 */
package de.elmenex.messeapp.core.activities;

public interface RoutingGatePickerActivityInjector {
  void injectRoutingGatePickerActivity(RoutingGatePickerActivity_ routingGatePickerActivity);
}
