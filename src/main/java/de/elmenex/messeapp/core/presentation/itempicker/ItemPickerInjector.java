package de.elmenex.messeapp.core.presentation.itempicker;

/**
 * ItemPickerBaseActivity casts its component to this type.
 */
public interface ItemPickerInjector {
    void inject(ItemPickerActivity activity);
}
