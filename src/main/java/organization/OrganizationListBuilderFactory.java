/*
 * Hands out OrganizationListBuilder instances from a supplied page provider via newInstance;
 * calling get throws UnsupportedOperationException.
 */
package organization;

import javax.inject.Provider;

public final class OrganizationListBuilderFactory implements Provider<OrganizationListBuilder> {
  // Builders are only created through newInstance.
  @Override
  public OrganizationListBuilder get() {
    throw new UnsupportedOperationException();
  }

  public static OrganizationListBuilder newInstance(
      Provider<OrganizationListPage> creator) {
    return new OrganizationListBuilder(creator);
  }
}
