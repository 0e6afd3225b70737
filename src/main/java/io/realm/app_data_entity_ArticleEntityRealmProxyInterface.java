package io.realm;

import java.util.Date;

/**
 * Realm's generated proxy interface of app.data.entity.ArticleEntity: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_data_entity_ArticleEntityRealmProxyInterface {
    String a();
    void f(String entityId);
    String t7();
    void P2(String title);
    int c();
    void d(int bitmask);
    boolean b();
    void e(boolean confirmed);
    String V7();
    void D2(String title);
    Date i1();
    void V1(Date date);
    void b8(String headline);
    String S2();
    void E4(String subtitle);
    String b9();
    String s();
    void q(String type);
    boolean K6();
    void rb(boolean favorite);
}
