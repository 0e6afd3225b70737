package app.navigation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.Entity;

/**
 * A node of the routing graph (a gate, a hall entrance, a crossing); gates are typed IN, OUT
 * or INOUT and may be closed. The gate picker shows a node's name, subtitle and value.
 */
public class GraphNode extends RealmObject implements Entity {

    @PrimaryKey
    private String realmId;

    private String name;

    private String subtitle;

    private String value;

    private String typeString;

    private boolean closed;

    private RealmList<Poi> pois = new RealmList<>();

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

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /** The points of interest shown as sections under the node. */
    public RealmList<Poi> getSections() {
        return pois;
    }

    public String getTitle() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    /** The id a topic day stores as its chosen gate. */
    public String getKey() {
        return realmId;
    }

    /** An open node may be routed through. */
    public boolean isEnabled() {
        return !closed;
    }

    /**
     * An unmanaged copy of this node.
     */
    public GraphNode copy() {
        GraphNode node = new GraphNode();
        node.realmId = realmId;
        node.name = name;
        node.subtitle = subtitle;
        node.value = value;
        node.typeString = typeString;
        node.closed = closed;
        return node;
    }

    @Override
    public String toString() {
        return realmId;
    }
}
