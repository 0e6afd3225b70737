/*
 * Builds a ListPage: the superclass obtains it from the injected provider, and getValue then fills
 * in the entity id and type. The setters return this for chaining, for example
 * setEntityId(id).setEntityType(ListPage.EntityType.PRODUCT).getValue().
 */
package app.pagelist;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import javax.inject.Inject;
import javax.inject.Provider;

import dordator.RealmLink;

import app.res.ResourceIds;

public class ListPageBuilder extends ListPageItemBuilder<ListPageBuilder, ListPage, RealmLink> {

    /**
     * Both start null and are required by getValue(); passing null to a setter leads to its
     * exception.
     */
    private String entityId;
    private ListPage.EntityType entityType;

    @Inject
    ListPageBuilder(Provider<ListPage> pageProvider) {
        super(pageProvider);
    }

    @NonNull
    @Override
    protected String getDefaultPageTitle() {
        // Used when no title is set, read from the listPageTitle string resource.
        return AppUtils.getResourceString(ResourceIds.listPageTitle);
    }

    @NonNull
    @Override
    public ListPage getValue() {
        ListPage listPage = super.getValue();
        // Checked after super.getValue(). A missing id or type throws IllegalArgumentException
        // instead of returning a half-configured page.
        if (entityId == null || entityType == null){
            throw new IllegalArgumentException("entityId and entityType must be set");
        }

        listPage.setEntityId(entityId);
        listPage.setEntityType(entityType);

        return listPage;
    }

    public ListPageBuilder setEntityId(String entityId) {
        this.entityId = entityId;
        return this;
    }

    public ListPageBuilder setEntityType(ListPage.EntityType type) {
        this.entityType = type;
        return this;
    }
}
