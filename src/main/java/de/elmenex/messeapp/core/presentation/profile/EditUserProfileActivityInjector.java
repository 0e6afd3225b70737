package de.elmenex.messeapp.core.presentation.profile;

/**
 * EditUserProfileActivityBase casts its component to this type to inject EditUserProfileActivity_.
 */
public interface EditUserProfileActivityInjector {
    void inject(EditUserProfileActivity_ activity);
}
