/*
 * Declares the call that injects dependencies into a DebugPagesFragment instance.
 */
package app.debug;

public interface ViewInjector {
    void inject(DebugPagesFragment debugPagesFragment);
}
