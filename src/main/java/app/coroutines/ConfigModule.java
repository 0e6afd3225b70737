/*
 * Hilt module for the singleton component that supplies the application-wide CoroutineScope. It is
 * always the GlobalScope object, which is not tied to any job, so no lifecycle ever cancels it.
 */
package app.coroutines;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(SingletonComponent.class)
@StabilityInferred(parameters = 1)
public final class ConfigModule {
    @NotNull
    public static final ConfigModule instance = new ConfigModule();

    private ConfigModule() {
    }

    @Provides
    @Singleton
    @NotNull
    public static CoroutineScope provideConfig() {
        return GlobalScope.INSTANCE;
    }
}
