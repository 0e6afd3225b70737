package app.coroutines;

import androidx.compose.runtime.internal.StabilityInferred;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ConfigModule {
    @NotNull
    public static final ConfigModule instance = new ConfigModule();

    private ConfigModule() {
    }

    /**
     * Supplies GlobalScope, so coroutines launched in this scope are never cancelled together with
     * any screen or component.
     */
    @Singleton
    @NotNull
    public final CoroutineScope provideConfig() {
        return GlobalScope.INSTANCE;
    }
}
