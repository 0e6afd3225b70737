package io.realm;

import app.contextstore.CalendarContext;
import app.contextstore.ShareContext;
import app.unconfirmed.UnconfirmedItem;
import category.CategoryBinding;
import content.LinkedContent;

/**
 * Realm's generated proxy interface of customentity.CustomEntity: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface customentity_CustomEntityRealmProxyInterface {
    String getEntityId();
    void setEntityId(String entityId);
    ShareContext getDataSource();
    void setDataSource(ShareContext dataSource);
    CalendarContext getLinkedItem();
    void setLinkedItem(CalendarContext linkedItem);
    LinkedContent getLinkedContent();
    void setLinkedContent(LinkedContent linkedContent);
    String getParameters();
    void setParameters(String parameters);
    String getSourceKey();
    void setSourceKey(String key);
    String getLabel();
    void setLabel(String label);
    RealmList<CategoryBinding> getItems();
    void setItems(RealmList<CategoryBinding> items);
    RealmList<UnconfirmedItem> getProperties();
    void setProperties(RealmList<UnconfirmedItem> properties);
    int getBitmask();
    void setBitmask(int bitmask);
    boolean isConfirmed();
    void setConfirmed(boolean confirmed);
}
