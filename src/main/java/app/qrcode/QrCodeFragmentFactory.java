/*
 * Provider that returns a new QrCodeFragment on every get() call.
 */
package app.qrcode;

import javax.inject.Provider;

public final class QrCodeFragmentFactory implements Provider<QrCodeFragment> {
    @Override
    public QrCodeFragment get() {
        return newInstance();
    }

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }
}
