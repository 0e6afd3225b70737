package io.realm;


/**
 * Realm's generated proxy interface of app.unconfirmed.UnconfirmedItem: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_unconfirmed_UnconfirmedItemRealmProxyInterface {
    void E1(String subtitle);
    String P0();
    void Pa(String title);
    String a();
    boolean b();
    int c();
    void d(int flags);
    void e(boolean confirmed);
    void f(String key);
    String g();
    void j(String comment);
    String z3();
}
