/*
 * Creates an OrganizationListBuilder2 from a page provider without injection, returning a new
 * builder on each call.
 */
package organization;

import javax.inject.Provider;

public final class OrganizationListBuilderFactory2 {
    public static OrganizationListBuilder2 get(Provider<OrganizationListPage2> listPageProvider) {
        return new OrganizationListBuilder2(listPageProvider);
    }
}
