package app.di2;

import javax.inject.Provider;

import app.news.NativeNewsSource;
import app.inject.runtime.Preconditions;

public final class NativeNewsSourceFactory implements Provider {
    /**
     * No inputs; each call asks AppModule.createNativeNewsSource() again, and nothing is cached
     * here.
     */
    public static NativeNewsSource provideNativeNewsSource() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createNativeNewsSource());
    }
}
