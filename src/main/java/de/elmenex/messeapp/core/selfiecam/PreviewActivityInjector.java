package de.elmenex.messeapp.core.selfiecam;

/**
 * PreviewActivityBase casts its component to this type.
 */
public interface PreviewActivityInjector {
    void injectPreviewActivity(PreviewActivity activity);
}
