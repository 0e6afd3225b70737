package rootelement;

import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * One dashboard tile, drawer entry or app shortcut: its title, its icons and its target, a page
 * id that may carry a tab position in front ("3|news").
 */
public class RootElementItem extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId = UUID.randomUUID().toString();

    private String title;

    private String targetId;

    private String icon;

    private String iconSelected;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The target as configured, e.g. "3|news" (the page news at tab 3) or "news".
     */
    public String getTargetTag() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The page id of the target, without a tab position.
     */
    public String getPageId() {
        return targetId == null ? null : targetId.substring(targetId.indexOf('|') + 1);
    }

    public String getIconName() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectedIconName() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    @Override
    public int getBitmask() {
        return bitmask;
    }

    @Override
    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
