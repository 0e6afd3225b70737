/*
 * Provider that creates a new TrademarkListBuilder on every get call, passing along its stored
 * page provider. newInstance builds one directly without a factory instance.
 */
package app.trademarks.request;

import javax.inject.Provider;

public final class TrademarkListBuilderFactory implements Provider<TrademarkListBuilder> {
  private final javax.inject.Provider<TrademarkListPage> provider;

  public TrademarkListBuilderFactory(javax.inject.Provider<TrademarkListPage> provider) {
    this.provider = provider;
  }

  @Override
  public TrademarkListBuilder get() {
    return newInstance(provider);
  }

  public static TrademarkListBuilder newInstance(javax.inject.Provider<TrademarkListPage> provider) {
    return new TrademarkListBuilder(provider);
  }
}
