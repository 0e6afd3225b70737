/*
 * Declares one inject method that takes a UserPickerFragment for member injection.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

public interface PickUserFragmentBaseInjector {
    void inject(UserPickerFragment fragment);
}
