package io.realm;

import app.navigation.GraphNode;

/**
 * Realm's generated proxy interface of app.navigation.Edge: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_navigation_EdgeRealmProxyInterface {
    String getRealmId();
    void setRealmId(String uuid);
    GraphNode getSource();
    void setSource(GraphNode from);
    double getWeight();
    void setWeight(double dist);
    GraphNode getTarget();
    void setTarget(GraphNode to);
    String getTypeString();
    void setTypeString(String edgeType);
    int getLevel();
    void setLevel(int level);
    boolean isAccessible();
    void setAccessible(boolean accessible);
}
