/*
 * Provider that returns a new ExternalLinkPageItem on every get call and needs no dependencies.
 */
package app.pages;

import javax.inject.Provider;

public final class ExternalLinkPageItemFactory implements Provider<ExternalLinkPageItem> {
  @Override
  public ExternalLinkPageItem get() {
    return newInstance();
  }

  public static ExternalLinkPageItem newInstance() {
    return new ExternalLinkPageItem();
  }
}
