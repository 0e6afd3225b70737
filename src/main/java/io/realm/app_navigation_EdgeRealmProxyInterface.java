package io.realm;

import app.navigation.GraphNode;

/**
 * Realm's generated proxy interface of app.navigation.Edge: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_navigation_EdgeRealmProxyInterface {
    String a();
    void f(String uuid);
    GraphNode E6();
    void b6(GraphNode from);
    double q9();
    void o3(double dist);
    GraphNode n1();
    void v3(GraphNode to);
    String P();
    void b0(String edgeType);
    int c();
    void d(int level);
    boolean b();
    void e(boolean accessible);
}
