package app.model3;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.Entity;

/**
 * A person function (role, such as "Speaker"), by which the persons of a detail page are
 * grouped; targetName is the group heading and sortKey orders the groups.
 */
public class PersonGroup extends RealmObject implements Entity {

    @PrimaryKey
    private String realmId;

    private String name;

    private String targetName;

    private String sortKey;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getTitle() {
        return name;
    }
}
