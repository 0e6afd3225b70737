/*
 * Configures and builds an OrganizationListPage whose rows are StandBinding records. It adds list
 * mode, scope, entity binding, section mode and a stand-cells flag to the filters and cell mode of
 * its base, and getValue copies all of them onto the page created by the parent. Defaults are
 * detail cells, DEFAULT mode, the stand-binding target, no scope and no explicit section mode.
 */
package organization;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager.CellMode;
import de.elmenex.messeapp.core.tools.AppUtils;

import app.entitytype.EntityType;

import bradaro.StandBinding;

import organization.OrganizationListPage.ListMode;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

import app.listpage.ListType;

import app.listutil.ListUtils.SectionMode;

public class OrganizationListBuilder extends ListQueryBuilder<
    OrganizationListBuilder,
    OrganizationListPage,
    StandBinding
    > {

  private ListMode mode;
  private ListType scope;
  private EntityType binding;
  private SectionMode sectionMode;
  private boolean standsMode;

  @Inject
  OrganizationListBuilder(Provider<OrganizationListPage> creator) {
    super(creator);
    // Runs after the base constructor's reset, replacing its null cell mode with DETAIL.
    resetState();
  }

  @Override
  @NonNull
  protected String getDefaultPageTitle() {
    return AppUtils.getResourceString(ResourceIds.organizationsTitle);
  }

  private void resetState() {
    cellMode = CellMode.DETAIL;
    mode = ListMode.DEFAULT;
    scope = null;
    binding = EntityType.STAND_BINDING;
    sectionMode = null;
    standsMode = false;
  }

  @NonNull
  @Override
  public OrganizationListPage getValue() {
    final OrganizationListPage page = super.getValue();

    page.setFilters(filters);
    page.setMode(mode);
    page.setCellMode(cellMode);
    page.setScope(scope);
    // Only favorites lists show their item count in the title.
    page.setShowCount(scope == ListType.FAVORITES);
    page.setBinding(binding);
    page.setSectionMode(sectionMode);
    // This flag picks stand cells over exhibitor cells; the page derives its separate standsMode
    // in init from settings and filters.
    page.setUseStandCells(standsMode);
    return page;
  }

  public OrganizationListBuilder withHallScope(ListType scope) {
    this.scope = scope;
    // A hall scope always switches to HALL mode, which sorts by hall and sections by hall label.
    this.mode = ListMode.HALL;
    return this;
  }

  public OrganizationListBuilder withSortedCategoryIds(String... categoryIds) {
    categoryIds = AppUtils.filterNonNullArray(String.class, categoryIds);

    if (categoryIds != null && categoryIds.length > 0) {
      Arrays.sort(categoryIds);
      filters.put(FilterKey.CATEGORY_IDS, categoryIds);
    }

    return this;
  }

  public OrganizationListBuilder withStandsMode(boolean standsMode) {
    this.standsMode = standsMode;
    return this;
  }
}
