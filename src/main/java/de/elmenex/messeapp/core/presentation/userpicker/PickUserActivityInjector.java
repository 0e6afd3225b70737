/*
 * Declares one inject method that takes a PickUserActivity_ for member injection.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

public interface PickUserActivityInjector {
    void inject(PickUserActivity_ activity);
}
