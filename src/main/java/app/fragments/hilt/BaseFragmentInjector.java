/*
 * Contract for a component that injects dependencies into a StopEventsFragment.
 */
package app.fragments.hilt;

public interface BaseFragmentInjector {
    void injectInto(StopEventsFragment fragment);
}
