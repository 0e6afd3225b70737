package io.realm;

import app.data.entity.ArticleEntity;

/**
 * Realm's generated proxy interface of app.data.entity.EntityRecord: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_data_entity_EntityRecordRealmProxyInterface {
    String a();
    void f(String realmId);
    String P();
    void b0(String type);
    String na();
    String R3();
    void P8(String label);
    void N6(String name);
    int y4();
    void C3(int priority);
    int c();
    void d(int bitmask);
    long x8();
    void m8(long offset);
    boolean Ka();
    void I9(boolean enabled);
    boolean b();
    void e(boolean active);
    long jb();
    void e9(long seq);
    long w7();
    void p7(long position);
    boolean G8();
    void Q6(boolean selected);
    String g4();
    void v9(String description);
    RealmList M6();
    void P6(RealmList<ArticleEntity> entries);
}
