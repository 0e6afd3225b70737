package de.elmenex.messeapp.core.selfiecam;

/**
 * CameraActivityBase casts its component to this type.
 */
public interface CameraActivityInjector {
    void injectCameraActivity(CameraActivity activity);
}
