/*
 * Static helper that creates a WebPageFragmentBuilder from a page provider.
 */
package webpage;

import javax.inject.Provider;

public final class WebPageFragmentBuilderFactory {
    public static WebPageFragmentBuilder newInstance(Provider<WebPageFragment> page) {
        return new WebPageFragmentBuilder(page);
    }
}
