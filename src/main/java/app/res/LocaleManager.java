/*
 * Chooses the locale for a context at startup. If the device's system language is one of the app's
 * supported languages, or that list contains the "n/a" marker, the context is returned unchanged.
 * Otherwise the app's default language is forced by setting the JVM default locale and building a
 * new context from a copied configuration, unless the default is also "n/a". Both the supported
 * list and the default language come from AppGlobals.appInstance.
 */
package app.res;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Collection;
import java.util.Locale;

import io.reactivex.Observable;

public class LocaleManager {
    /**
     * Called once per supported language; each language gets a trailing comma, which applyLocale
     * trims off afterwards.
     */
    private static void appendLanguage(StringBuilder sb, String language) throws Exception {
        sb.append(language);
        sb.append(",");
    }

    public static Context applyLocale(Context baseContext) {
        // Reads the device-wide configuration through Resources.getSystem() rather than
        // baseContext, so a locale already applied to baseContext does not affect this check.
        String systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        Collection<String> supportedLanguages = AppGlobals.appInstance.getSupportedLanguages();

        StringBuilder sb = new StringBuilder();
        Observable.fromIterable(supportedLanguages)
            .forEach(language -> appendLanguage(sb, language));

        // Drops the final comma, for example "de,en," becomes "de,en"; the result is used only in
        // log messages.
        String commaSeparatedSupportedLanguages =
            sb.substring(0, sb.length() - 1);
        if (supportedLanguages.contains("n/a") || supportedLanguages.contains(systemLanguage)) {
            Log.i(
                "LocaleManager",
                "supported languages: " +
                    commaSeparatedSupportedLanguages +
                    ". system language: " +
                    systemLanguage +
                    ". Nothing to do"
            );
            return baseContext;
        }

        String defaultLanguage = AppGlobals.appInstance.getDefaultLanguage();
        if (defaultLanguage.equals("n/a")) {
            Log.i("LocaleManager", "no default language set. Nothing to do");
            return baseContext;
        }

        Log.i(
            "LocaleManager",
            "supported languages: " +
                commaSeparatedSupportedLanguages +
                " system language: " +
                systemLanguage +
                ". Changing to " +
                defaultLanguage
        );
        Locale appLocale = new Locale(defaultLanguage);
        // Also changes formatting for any code that uses Locale.getDefault(), not only resources
        // loaded from the returned context.
        Locale.setDefault(appLocale);
        final Resources res = baseContext.getResources();

        // Copies the configuration so baseContext keeps its own settings; only the returned
        // context carries the new locale.
        final Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(appLocale);
        return baseContext.createConfigurationContext(conf);
    }
}
