/*
 * Provider that returns a new SyviRiaFragment on every get() call.
 */
package app.qrcode;

import javax.inject.Provider;

public final class SyviRiaFragmentFactory implements Provider<SyviRiaFragment> {
    @Override
    public SyviRiaFragment get() {
        return newInstance();
    }

    public static SyviRiaFragment newInstance() {
        return new SyviRiaFragment();
    }
}
