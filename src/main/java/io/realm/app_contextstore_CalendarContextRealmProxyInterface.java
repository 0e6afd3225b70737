package io.realm;


/**
 * Realm's generated proxy interface of app.contextstore.CalendarContext: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_contextstore_CalendarContextRealmProxyInterface {
    String Ba();
    String V();
    void W1(String subTitle);
    void Y8(String description);
    String a();
    boolean b();
    int c();
    void d(int bitmask);
    void e(boolean registered);
    void f(String calendarId);
    String h2();
    void l4(String url);
    void m(String title);
    String n();
    String z1();
    void z7(String location);
}
