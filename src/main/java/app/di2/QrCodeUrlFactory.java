/*
 * Builds the QR code URL from a path and a Topic through NetworkModule.qrCodeUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.Topic;
import app.inject.runtime.Preconditions;

public final class QrCodeUrlFactory {
    public static String provideQrCodeUrl(String path, Topic topic) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.qrCodeUrl(path, topic));
    }
}
