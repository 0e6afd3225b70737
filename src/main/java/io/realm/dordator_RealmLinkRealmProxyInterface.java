package io.realm;


/**
 * Realm's generated proxy interface of dordator.RealmLink: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface dordator_RealmLinkRealmProxyInterface {
    String realmGet$linkId();
    boolean realmGet$confirmed();
    int realmGet$bitmask();
    void realmSet$bitmask(int i);
    void realmSet$confirmed(boolean b);
    void realmSet$linkId(String s);
    String realmGet$prefix();
    void realmSet$prefix(String s);
    String realmGet$host();
    void realmSet$host(String s);
    String realmGet$path();
    void realmSet$path(String s);
}
