/*
 * Configures an OrganizationListPage2 from the base builder with its filters, cell mode and
 * argument, search text and query modifiers, then returns the page. These values must be in place
 * before the page's init reads them. The default title is the shared list title resource.
 */
package organization;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import app.exhibitor.Exhibitor;
import app.res.ResourceIds;
import de.elmenex.messeapp.core.tools.AppUtils;

public class OrganizationListBuilder2 extends ListQueryBuilder<OrganizationListBuilder2, OrganizationListPage2, Exhibitor> {

    @Inject
    OrganizationListBuilder2(Provider<OrganizationListPage2> listPageProvider) {
        super(listPageProvider);
    }

    @NonNull
    @Override
    public OrganizationListPage2 getValue() {

        OrganizationListPage2 listPage = super.getValue();
        listPage.setFilterParams(filters);
        listPage.setViewMode(cellMode, cellModeArg);
        listPage.setSearchQuery(searchText);
        listPage.setQueryModifiers(queryModifiers);

        return listPage;
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.listTitle);
    }
}
