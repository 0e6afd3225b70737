/*
 * Static helper that creates a new WebPageFragment.
 */
package webpage;

import javax.inject.Provider;

public final class WebPageFragmentFactory {
    public static WebPageFragment newInstance() {
        return new WebPageFragment();
    }
}
