/*
 * Declares the call that injects dependencies into a DebugMenuGeneralFragment.
 */
package app.debug;

public interface DialogInjector {
    void inject(DebugMenuGeneralFragment debugMenuGeneralFragment);
}
