package app.qrcode;

import javax.inject.Provider;

public final class SyviRiaFragmentBuilderFactory implements Provider {
    /**
     * Creates the builder with plain new from the given provider.
     */
    public static SyviRiaFragmentBuilder newInstance(Provider<SyviRiaFragment> page) {
        return new SyviRiaFragmentBuilder(page);
    }
}
