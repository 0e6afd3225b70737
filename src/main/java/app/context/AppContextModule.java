/*
 * Holds the application Context passed in at construction and hands it out either as given or
 * resolved to its owning Application through Hilt's Contexts helper.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class AppContextModule {

    private final Context context;

    public AppContextModule(Context applicationContext) {
        this.context = applicationContext;
    }

    Context provideContext() {
        return context;
    }

    Application provideApplication() {
        return Contexts.getApplication(context);
    }
}
