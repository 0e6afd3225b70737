/*
 * Declares the call that injects dependencies into a BaseFragment instance.
 */
package app.debug;

public interface ComponentInjector {
    void inject(BaseFragment baseFragment);
}
