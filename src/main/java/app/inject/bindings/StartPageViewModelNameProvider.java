package app.inject.bindings;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class StartPageViewModelNameProvider implements Provider<String> {
    /**
     * Passes the constant through checkNotNullFromProvides, which throws on null as provider results require.
     */
    public static String className() {
        return Preconditions.checkNotNullFromProvides(StartPageViewModelName.className());
    }

    @Override
    public String get() {
        return className();
    }
}
