/*
 * Injection provider type that supplies a String through get().
 */
package app.res;

import javax.inject.Provider;

public interface StringProvider extends Provider<String> {
}
