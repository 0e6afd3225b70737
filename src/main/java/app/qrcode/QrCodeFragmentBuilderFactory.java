package app.qrcode;

import javax.inject.Provider;

public final class QrCodeFragmentBuilderFactory implements Provider {
    /**
     * Creates the builder with plain new from the given provider.
     */
    public static QrCodeFragmentBuilder newInstance(Provider<QrCodeFragment> page) {
        return new QrCodeFragmentBuilder(page);
    }
}
