/*
 * Declares one inject method that takes a PickUserActivity for member injection.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

public interface PickUserActivityBaseInjector {
    void inject(PickUserActivity activity);
}
