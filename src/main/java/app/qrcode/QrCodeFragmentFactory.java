package app.qrcode;

import javax.inject.Provider;

public final class QrCodeFragmentFactory implements Provider {
    /**
     * Creates the page with plain new; no injector runs.
     */
    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }
}
