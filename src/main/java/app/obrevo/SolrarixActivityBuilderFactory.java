/*
 * Creates a SolrarixActivityBuilder from a provider of SolrarixActivity instances.
 */
package app.obrevo;

import javax.inject.Provider;

public final class SolrarixActivityBuilderFactory {
  public static SolrarixActivityBuilder newInstance(Provider<SolrarixActivity> provider) {
    return new SolrarixActivityBuilder(provider);
  }
}
