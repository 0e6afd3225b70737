/*
 * Hilt module supplying two CoroutineDispatchers in the singleton component. One is unscoped and
 * is the main thread's immediate dispatcher; the other is a singleton qualified by the name
 * "realm".
 */
package app.coroutines;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Named;
import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(SingletonComponent.class)
@StabilityInferred(parameters = 1)
public final class RealmModule {
    @NotNull
    public static final RealmModule instance = new RealmModule();

    private RealmModule() {
    }

    @Provides
    @NotNull
    public static CoroutineDispatcher provideDefaultRealm() {
        return Dispatchers.getMain().getImmediate();
    }

    @Provides
    @Named("realm")
    @Singleton
    @NotNull
    public static CoroutineDispatcher provideNamedRealm() {
        // Every call starts a new dispatcher backed by one thread named "realm", so work sent to
        // it runs one task at a time on that thread.
        return ThreadPoolDispatcherKt.newSingleThreadContext("realm");
    }
}
