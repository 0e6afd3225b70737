/*
 * Declares a realmGet$ and realmSet$ accessor for each stored news field, named after the field.
 * Text fields are Strings, confirmed and sourceBitmask are primitives, organization and newsSource
 * are links to single objects, and the list fields are RealmLists.
 */
package io.realm;

import app.exhibitor.Exhibitor;
import app.news.NewsSource;
import java.util.Date;

/**
 * Realm's generated proxy interface of app.news.NewsItem: the accessors of its stored fields, which the
 * model class implements on its own fields and Realm's managed proxy overrides.
 */
public interface NewsItemRealmProxyInterface {
    String realmGet$typeName();
    void realmSet$typeName(String str);
    /**
     * The list accessors use the raw RealmList type. The element class of personBindings, tags,
     * categoryBindings, links and media is not named here, so the compiler does not check it.
     */
    void realmSet$personBindings(RealmList realmList);
    void realmSet$category(String str);
    Exhibitor realmGet$organization();
    void realmSet$tags(RealmList realmList);
    RealmList realmGet$personBindings();
    RealmList realmGet$tags();
    void realmSet$imageUrl(String str);
    void realmSet$subtitle(String str);
    Date realmGet$publishDate();
    void realmSet$organization(Exhibitor exhibitor);
    String realmGet$subtitle();
    String realmGet$imageUrl();
    void realmSet$author(String str);
    String realmGet$author();
    void realmSet$newsSource(NewsSource newsSource);
    String realmGet$category();
    String realmGet$realmId();
    /**
     * Primitive fields are never null and read false or 0 until they are set.
     */
    boolean realmGet$confirmed();
    int realmGet$sourceBitmask();
    void realmSet$sourceBitmask(int i);
    void realmSet$confirmed(boolean z);
    void realmSet$realmId(String str);
    String realmGet$title();
    void realmSet$title(String str);
    String realmGet$content();
    void realmSet$publishDate(Date date);
    void realmSet$content(String str);
    void realmSet$link(String str);
    String realmGet$link();
    void realmSet$categoryBindings(RealmList realmList);
    RealmList realmGet$categoryBindings();
    void realmSet$description(String str);
    void realmSet$teaser(String str);
    String realmGet$description();
    String realmGet$teaser();
    void realmSet$links(RealmList realmList);
    NewsSource realmGet$newsSource();
    RealmList realmGet$media();
    RealmList realmGet$links();
    void realmSet$media(RealmList realmList);
    /**
     * lowerCaseSearchString is stored like any other field; nothing in this interface derives it
     * from the other fields.
     */
    String realmGet$lowerCaseSearchString();
    void realmSet$lowerCaseSearchString(String str);
    String realmGet$externalUrl();
    void realmSet$externalUrl(String str);
}
