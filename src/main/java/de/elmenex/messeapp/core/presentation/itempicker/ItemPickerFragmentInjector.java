package de.elmenex.messeapp.core.presentation.itempicker;

/**
 * ItemPickerFragment_.inject casts its component to this type.
 */
public interface ItemPickerFragmentInjector {
    void inject(ItemPickerFragment_ fragment);
}
