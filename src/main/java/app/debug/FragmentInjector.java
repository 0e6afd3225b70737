/*
 * Declares the call that injects dependencies into a DebugMenuAppStateFragment.
 */
package app.debug;

public interface FragmentInjector {
    void inject(DebugMenuAppStateFragment debugMenuAppStateFragment);
}
