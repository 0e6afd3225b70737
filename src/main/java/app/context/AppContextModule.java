package app.context;

import android.app.Application;
import android.content.Context;

import app.util.ApplicationResolver;

/**
 * Holds one Context and hands it out both as a Context and as its Application.
 */
public final class AppContextModule {

    private final Context context;

    public AppContextModule(Context applicationContext) {
        this.context = applicationContext;
    }

    Context provideContext() {
        return context;
    }

    Application provideApplication() {
        return ApplicationResolver.getApplication(context);
    }
}
