package app.qrcode;

import javax.inject.Provider;

/**
 * Provider that makes a new SyviRiaFragmentBuilder on each get(), all sharing one page provider.
 */
public final class SyviRiaFragmentBuilderFactory implements Provider<SyviRiaFragmentBuilder> {
    private final Provider<SyviRiaFragment> page;

    public SyviRiaFragmentBuilderFactory(Provider<SyviRiaFragment> page) {
        this.page = page;
    }

    @Override
    public SyviRiaFragmentBuilder get() {
        return newInstance(page);
    }

    /**
     * Static form, so a builder can be made without a factory instance.
     */
    public static SyviRiaFragmentBuilder newInstance(Provider<SyviRiaFragment> page) {
        return new SyviRiaFragmentBuilder(page);
    }
}
