/*
 * Creates the NewsSource through AppModule.createNativeNewsSource; it takes no inputs.
 */
package app.di2;

import javax.inject.Provider;

import app.news.NewsSource;
import app.inject.runtime.Preconditions;

public final class NativeNewsSourceFactory {
    public static NewsSource provideNativeNewsSource() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createNativeNewsSource());
    }
}
