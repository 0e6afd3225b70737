/*
 * Contract for a component that injects dependencies into a ViewHostFragment.
 */
package app.fragments.hilt;

public interface ViewFragmentInjector {
    void injectInto(ViewHostFragment fragment);
}
