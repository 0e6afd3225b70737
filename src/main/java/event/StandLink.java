package event;

import de.elmenex.messeapp.core.tools.ActionType;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * The place of an event or event date: its name as shown, and the action that opens it (for
 * example a stand on the hall plan or a page), with the action's parameters.
 */
public class StandLink extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String name;

    private String actionTypeName;

    private String actionParams;

    private String url;

    private int bitmask;

    private boolean confirmed;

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

    public String getActionParams() {
        return actionParams;
    }

    public String getUrl() {
        return url;
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setLocationActionParams(String value) {
        this.actionParams = value;
    }

    public ActionType getAction() {
        return actionTypeName == null ? null : ActionType.valueOf(actionTypeName);
    }

    public void setLocationActionType(ActionType action) {
        this.actionTypeName = action == null ? null : action.name();
    }
}
