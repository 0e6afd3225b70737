/*
 * Provider that creates a new PersonItemListBuilder on each get, handing it the PersonItemList
 * provider; the static newInstance does the same without a factory instance.
 */
package de.elmenex.messeapp.core.pageitem.list;

import javax.inject.Provider;

public final class PersonItemListBuilderFactory implements Provider {
  private final Provider<PersonItemList> provider;

  public PersonItemListBuilderFactory(Provider<PersonItemList> provider) {
    this.provider = provider;
  }

  @Override
  public PersonItemListBuilder get() {
    return newInstance(provider);
  }

  public static PersonItemListBuilder newInstance(Provider<PersonItemList> provider) {
    return new PersonItemListBuilder(provider);
  }
}
