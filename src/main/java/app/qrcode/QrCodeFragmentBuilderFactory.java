/*
 * Provider that makes a new QrCodeFragmentBuilder on each get(), all sharing one page provider.
 */
package app.qrcode;

import javax.inject.Provider;

public final class QrCodeFragmentBuilderFactory implements Provider<QrCodeFragmentBuilder> {
    private final Provider<QrCodeFragment> page;

    public QrCodeFragmentBuilderFactory(Provider<QrCodeFragment> page) {
        this.page = page;
    }

    @Override
    public QrCodeFragmentBuilder get() {
        return newInstance(page);
    }

    /**
     * Static form, so a builder can be made without a factory instance.
     */
    public static QrCodeFragmentBuilder newInstance(Provider<QrCodeFragment> page) {
        return new QrCodeFragmentBuilder(page);
    }
}
