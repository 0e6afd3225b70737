package app.navigation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A point of interest at a routing node (a section shown under a gate): icon and two text lines.
 */
public class Poi extends RealmObject {

    @PrimaryKey
    private String realmId;

    private String iconUrl;

    private String sub1;

    private String sub2;

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public void setImageUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return sub1;
    }

    public void setName(String sub1) {
        this.sub1 = sub1;
    }

    public String getValue() {
        return sub2;
    }

    public void setValue(String sub2) {
        this.sub2 = sub2;
    }
}
