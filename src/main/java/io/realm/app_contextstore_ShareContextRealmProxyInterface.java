package io.realm;


/**
 * Realm's generated proxy interface of app.contextstore.ShareContext: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_contextstore_ShareContextRealmProxyInterface {
    String L();
    void S(String label);
    void T3(String note);
    String a();
    boolean b();
    int c();
    void d(int bitmask);
    void e(boolean confirmed);
    void f(String realmId);
    String k9();
    void m(String user);
    String n();
}
