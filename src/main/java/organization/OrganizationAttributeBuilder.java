/*
 * Configures and hands out an ExhibitorStringListPage that lists one string attribute of
 * exhibitors. Callers set the attribute field and a function that extracts that string from an
 * Exhibitor, then call getValue. getValue takes the page from the base builder and passes it the
 * field as its list type, the extracting function as its value mapper, and the inherited filters.
 */
package organization;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import app.exhibitor.Exhibitor;
import app.res.ResourceIds;
import de.elmenex.messeapp.core.tools.AppUtils;
import io.reactivex.functions.Function;

public class OrganizationAttributeBuilder extends ListQueryBuilder<OrganizationAttributeBuilder, ExhibitorStringListPage, String> {

    private String attributeField;

    /**
     * Turns each exhibitor into the string the page shows for it.
     */
    private Function<Exhibitor, String> stringAttributeProvider;

    @Inject
    OrganizationAttributeBuilder(Provider<ExhibitorStringListPage> listPageProvider) {
        super(listPageProvider);
    }

    @Override
    @NonNull
    public ExhibitorStringListPage getValue() {
        // Both setters must be called first; getValue throws before touching the page if either
        // value is missing.
        if (attributeField == null || stringAttributeProvider == null) {
            throw new IllegalArgumentException("attributeField and stringAttributeProvider must be set");
        }
        ExhibitorStringListPage attributeStringListPage = super.getValue();
        attributeStringListPage.setListType(attributeField);
        attributeStringListPage.setValueMapper(stringAttributeProvider);
        attributeStringListPage.setFilters(filters);
        return attributeStringListPage;
    }

    public OrganizationAttributeBuilder setAttributeField(String attributeField) {
        this.attributeField = attributeField;
        return this;
    }

    public OrganizationAttributeBuilder setStringAttributeProvider(Function<Exhibitor, String> stringAttributeProvider) {
        this.stringAttributeProvider = stringAttributeProvider;
        return this;
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.listTitle);
    }
}
