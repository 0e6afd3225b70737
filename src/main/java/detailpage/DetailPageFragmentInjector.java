package detailpage;

import app.organization.OrganizationDetailPageFragment;

/**
 * The fragment component injects the detail pages through this; DetailPageBaseFragment casts the
 * generated component to it.
 */
public interface DetailPageFragmentInjector {
    void injectDetailPage(DetailPageFragment fragment);

    void injectOrganizationDetailPage(OrganizationDetailPageFragment fragment);
}
