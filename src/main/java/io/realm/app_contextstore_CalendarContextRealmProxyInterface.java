package io.realm;


/**
 * Realm's generated proxy interface of app.contextstore.CalendarContext: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_contextstore_CalendarContextRealmProxyInterface {
    String realmGet$url();
    String realmGet$subtitle();
    void realmSet$subtitle(String subtitle);
    void realmSet$description(String description);
    String realmGet$calendarId();
    boolean realmGet$registered();
    int realmGet$bitmask();
    void realmSet$bitmask(int bitmask);
    void realmSet$registered(boolean registered);
    void realmSet$calendarId(String calendarId);
    String realmGet$location();
    void realmSet$url(String url);
    void realmSet$title(String title);
    String realmGet$title();
    String realmGet$description();
    void realmSet$location(String location);
}
