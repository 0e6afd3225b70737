/*
 * Component contract that injects dependencies into a RoutingGatePickerActivity instance.
 */
package de.elmenex.messeapp.core.activities;

public interface RoutingGatePickerInjector {
  void injectRoutingGatePicker(RoutingGatePickerActivity routingGatePicker);
}
