/*
 * Creates an OrganizationAttributeBuilder from a page provider without injection, returning a new
 * builder on each call.
 */
package organization;

import javax.inject.Provider;

public final class OrganizationAttributeBuilderFactory {
    public static OrganizationAttributeBuilder get(Provider<ExhibitorStringListPage> listPageProvider) {
        return new OrganizationAttributeBuilder(listPageProvider);
    }
}
