/*
 * Assigns a DraggableFabController straight into the given MainActivity's dependencies field, with
 * no null check.
 */
package de.elmenex.messeapp.core.activities;

import app.ui.fab.DraggableFabController;

public final class MainActivityInjector {
  public static void injectDependencies(MainActivity instance,
                                          DraggableFabController dependency) {
    instance.dependencies = dependency;
  }
}
