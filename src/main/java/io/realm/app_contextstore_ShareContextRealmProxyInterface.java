package io.realm;


/**
 * Realm's generated proxy interface of app.contextstore.ShareContext: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface app_contextstore_ShareContextRealmProxyInterface {
    String realmGet$label();
    void realmSet$label(String label);
    void realmSet$note(String note);
    String realmGet$realmId();
    boolean realmGet$confirmed();
    int realmGet$bitmask();
    void realmSet$bitmask(int bitmask);
    void realmSet$confirmed(boolean confirmed);
    void realmSet$realmId(String realmId);
    String realmGet$note();
    void realmSet$sharedWith(String sharedWith);
    String realmGet$sharedWith();
}
