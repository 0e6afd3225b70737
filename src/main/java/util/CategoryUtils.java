package util;

import android.util.Log;

import app.data.entity.ArticleEntity;
import app.data.entity.EntityRecord;
import app.entitytype.EntityType;
import app.exhibitor.Exhibitor;
import app.model3.MatchEntity;
import app.model3.ProfileEntity;
import app.news.NewsItem;
import app.product.Product;
import app.section.LocalNotification;
import de.elmenex.messeapp.core.tools.ActionType;

import article.Article;
import category.CategoryBinding;

import customentity.CustomEntity;

import eventdate.EventDate;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import model.EntityKind;
import model.InterestCategory;

import promotion.Promotion;

import repository.Entity;

import trademark.Trademark;

/**
 * Helpers around categories and the user's entity records: field paths for Realm queries, the
 * search and sort keys of names, lookups of categories by feed id, and the EntityRecord
 * (favourite, visited, schedule) of an entity in the user-content Realm.
 */
public final class CategoryUtils {

    private static final String TAG = "CategoryUtils";

    private static final Map<EntityKind, Class<? extends RealmModel>> ENTITY_CLASSES = new EnumMap<>(EntityKind.class);

    static {
        ENTITY_CLASSES.put(EntityKind.EXHIBITOR, Exhibitor.class);
        ENTITY_CLASSES.put(EntityKind.EVENT, events.Event.class);
        ENTITY_CLASSES.put(EntityKind.EVENT_DATE, EventDate.class);
        ENTITY_CLASSES.put(EntityKind.PRODUCT, Product.class);
        ENTITY_CLASSES.put(EntityKind.TRADEMARK, Trademark.class);
        ENTITY_CLASSES.put(EntityKind.NEWS_ITEM, NewsItem.class);
        ENTITY_CLASSES.put(EntityKind.PERSON, ProfileEntity.class);
        ENTITY_CLASSES.put(EntityKind.SERIES_OF_TOPICS_USER, MatchEntity.class);
        ENTITY_CLASSES.put(EntityKind.PROMOTION, Promotion.class);
        ENTITY_CLASSES.put(EntityKind.JOB_OFFER, app.model.Event.class);
        ENTITY_CLASSES.put(EntityKind.CUSTOM_ENTITY, CustomEntity.class);
        ENTITY_CLASSES.put(EntityKind.CATEGORY, InterestCategory.class);
        ENTITY_CLASSES.put(EntityKind.ARTICLE, Article.class);
    }

    private CategoryUtils() {
    }

    // field paths

    /**
     * Joins field names to a Realm field path, for example ("exhibitor", "realmId") gives
     * "exhibitor.realmId".
     */
    public static String fieldPath(String... fields) {
        return String.join(".", fields);
    }

    public static String buildPath(String... fields) {
        return fieldPath(fields);
    }

    public static String buildFieldPath(String... fields) {
        return fieldPath(fields);
    }

    public static String joinFields(String... fields) {
        return fieldPath(fields);
    }

    public static String joinPath(String... fields) {
        return fieldPath(fields);
    }

    public static String fields(String... fields) {
        return fieldPath(fields);
    }

    public static String categoryFieldPath(String... fields) {
        return fieldPath(fields);
    }

    public static String buildSort(String... fields) {
        return fieldPath(fields);
    }

    // names and keys

    /**
     * Lower-case text without accents (ä gives a), so that searches and sorting ignore case and
     * accents. Null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text.trim(), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    public static String toSearchKey(String text) {
        return normalize(text);
    }

    public static String sortKey(String text) {
        return normalize(text);
    }

    public static String toOrderKey(String text) {
        return normalize(text);
    }

    /**
     * The words of the text (letters and digits); a null text has none. The list can be added to.
     */
    public static List<String> tokenize(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String word : text.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * The search string of an entity (its lowerCaseSearchString): the words of the texts in lower
     * case, each ended by ";", as the event and product parsers write it.
     */
    public static String searchText(String... texts) {
        StringBuilder result = new StringBuilder();
        for (String text : texts) {
            for (String word : tokenize(text)) {
                result.append(word.toLowerCase(Locale.ENGLISH)).append(';');
            }
        }
        return result.toString();
    }

    public static List<String> splitWords(String text) {
        return tokenize(text);
    }

    /**
     * The categories of a ";"- or ","-separated list, trimmed, without empty entries.
     */
    public static List<String> splitCategories(String categories) {
        List<String> result = new ArrayList<>();
        if (categories == null) {
            return result;
        }
        for (String category : categories.split("[;,]")) {
            if (!category.trim().isEmpty()) {
                result.add(category.trim());
            }
        }
        return result;
    }

    /**
     * The words of the text, with words written together split where a capital letter (umlauts
     * included) begins a new part: "MesseMünchen Öffnung" gives Messe, München, Öffnung.
     */
    public static List<String> extractPartsWithCapitalUmlauts(String text) {
        List<String> parts = new ArrayList<>();
        for (String word : tokenize(text)) {
            for (String part : word.split("(?<=\\p{Ll})(?=\\p{Lu})")) {
                parts.add(part);
            }
        }
        return parts;
    }

    // categories

    private static InterestCategory findCategory(Realm realm, String categoryId, EntityType type) {
        for (InterestCategory category : realm.where(InterestCategory.class).equalTo("categoryId", categoryId).findAll()) {
            if (category.getEntityType() == type) {
                return category;
            }
        }
        return null;
    }

    /**
     * The name of the category with the given feed id and type; null when there is none.
     */
    public static String getCategoryName(Realm realm, String categoryId, EntityType type) {
        InterestCategory category = findCategory(realm, categoryId, type);
        return category == null ? null : category.getName();
    }

    public static String resolveCategoryName(Realm realm, String categoryId, EntityType type) {
        return getCategoryName(realm, categoryId, type);
    }

    /**
     * The realmId of the category with the given feed id and type; null when there is none.
     */
    public static String resolveCategoryId(Realm realm, String categoryId, EntityType type) {
        InterestCategory category = findCategory(realm, categoryId, type);
        return category == null ? null : category.getRealmId();
    }

    public static String resolveCategoryKey(Realm realm, String categoryId, EntityType type) {
        return resolveCategoryId(realm, categoryId, type);
    }

    /**
     * Whether one of the given exhibitors is bound to the category.
     */
    public static boolean isInStand(InterestCategory category, Set<String> exhibitorIds) {
        for (CategoryBinding binding : category.getRealm().where(CategoryBinding.class)
                .equalTo(fieldPath("category", "realmId"), category.getRealmId()).findAll()) {
            if (exhibitorIds.contains(binding.getEntityRealmId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids of the promotions that local notifications link to (their extra), in notification order
     * and without duplicates.
     */
    public static List<String> findLocalNotificationPromotionEntityIdsList(Realm realm) {
        Set<String> ids = new LinkedHashSet<>();
        for (LocalNotification notification : realm.where(LocalNotification.class).findAll()) {
            if (notification.getCategory() == ActionType.PROMOTION_LINK && notification.getExtra() != null) {
                ids.add(notification.getExtra());
            }
        }
        return new ArrayList<>(ids);
    }

    public static Set<String> findLocalNotificationPromotionEntityIds(Realm realm) {
        return new HashSet<>(findLocalNotificationPromotionEntityIdsList(realm));
    }

    /**
     * The feed ids among the given ones that name a category of the given type, in input order.
     */
    public static String[] resolveCategoryIds(Realm realm, List<String> categoryIds, EntityType type) {
        List<String> result = new ArrayList<>();
        for (String categoryId : categoryIds) {
            if (findCategory(realm, categoryId, type) != null) {
                result.add(categoryId);
            }
        }
        return result.toArray(new String[0]);
    }

    // entity records

    public static Class<? extends RealmModel> getEntityClass(EntityKind kind) {
        return ENTITY_CLASSES.get(kind);
    }

    private static EntityKind kindOf(Entity entity) {
        for (Map.Entry<EntityKind, Class<? extends RealmModel>> entry : ENTITY_CLASSES.entrySet()) {
            if (entry.getValue().isInstance(entity)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("no entity kind for " + entity.getClass().getName());
    }

    /**
     * Creates the record of the entity with the given id; runs inside the caller's transaction.
     */
    public static EntityRecord createEntityRecord(Realm realm, EntityKind kind, String entityId) {
        EntityRecord record = new EntityRecord();
        record.setId(kind.name() + '/' + entityId);
        record.setKind(kind);
        record.setName(entityId);
        return realm.copyToRealm(record);
    }

    /**
     * Creates the records of the entities with the given ids, in the caller's transaction or in a
     * new one.
     */
    public static List<EntityRecord> createUserContents(Realm realm, EntityKind kind, Collection<String> entityIds) {
        List<EntityRecord> records = new ArrayList<>();
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        try {
            for (String entityId : entityIds) {
                records.add(createEntityRecord(realm, kind, entityId));
            }
            if (ownTransaction) {
                realm.commitTransaction();
            }
        }
        finally {
            if (ownTransaction && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
        return records;
    }

    public static EntityRecord createRecord(Realm realm, EntityKind kind, String entityId) {
        return createEntityRecord(realm, kind, entityId);
    }

    /**
     * The user's record of the entity, created (in its own transaction, or the caller's) when
     * missing and create is set; else null when missing.
     */
    public static EntityRecord findEntityRecord(Realm realm, Entity entity, boolean create) {
        EntityKind kind = kindOf(entity);
        EntityRecord record = realm.where(EntityRecord.class).equalTo("realmId", kind.name() + '/' + entity.getId()).findFirst();
        if (record != null || !create) {
            return record;
        }
        if (realm.isInTransaction()) {
            return createEntityRecord(realm, kind, entity.getId());
        }
        realm.beginTransaction();
        try {
            record = createEntityRecord(realm, kind, entity.getId());
            realm.commitTransaction();
            return record;
        }
        finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    public static EntityRecord findRecord(Realm realm, Entity entity, boolean create) {
        return findEntityRecord(realm, entity, create);
    }

    public static EntityRecord getEntityRecord(Realm realm, Entity entity, boolean create) {
        return findEntityRecord(realm, entity, create);
    }

    public static EntityRecord toEntityRecord(Realm realm, Entity entity, boolean create) {
        return findEntityRecord(realm, entity, create);
    }

    public static RealmResults<EntityRecord> findEntityRecords(Realm realm, EntityKind kind) {
        return realm.where(EntityRecord.class).equalTo("typeString", kind.name()).findAll();
    }

    /**
     * The records of the given kind that are favourites: they carry a change stamp that did not
     * remove the favourite.
     */
    public static List<EntityRecord> favoriteEntities(Realm realm, EntityKind kind) {
        List<EntityRecord> favorites = new ArrayList<>();
        for (EntityRecord record : findEntityRecords(realm, kind)) {
            if (record.getChangeStamp() != null && !record.getChangeStamp().isDeleted()) {
                favorites.add(record);
            }
        }
        return favorites;
    }

    private static String[] entityIds(List<EntityRecord> records) {
        String[] ids = new String[records.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = records.get(i).getName();
        }
        return ids;
    }

    /**
     * The realmIds of the favourite entities of the given kind.
     */
    public static String[] getFavoriteIds(Realm realm, EntityKind kind) {
        return entityIds(favoriteEntities(realm, kind));
    }

    /**
     * The realmIds of the promotions that have a record in the given realm.
     */
    public static String[] getPrimaryRealmIds(Realm realm) {
        return entityIds(findEntityRecords(realm, EntityKind.PROMOTION));
    }

    public static String[] getEntityIds(Realm realm, EntityKind kind) {
        return getFavoriteIds(realm, kind);
    }

    public static String[] getRealmIds(Realm realm, EntityKind kind) {
        return getFavoriteIds(realm, kind);
    }

    public static String[] getAllIds(Realm realm, EntityKind kind) {
        return getFavoriteIds(realm, kind);
    }

    /**
     * The realmIds of the entities of the given kind that are booked on the fair day with the
     * given date.
     */
    public static Set<String> idsFor(Realm realm, EntityKind kind, Date day) {
        Set<String> ids = new HashSet<>();
        for (EntityRecord record : findEntityRecords(realm, kind)) {
            for (ArticleEntity item : record.items) {
                if (day != null && day.equals(item.date)) {
                    ids.add(record.getName());
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * The fair days, in date order, on which entities of the given kind are booked.
     */
    public static List<Date> getEntityDates(Realm realm, EntityKind kind) {
        Set<Date> dates = new TreeSet<>();
        for (EntityRecord record : findEntityRecords(realm, kind)) {
            for (ArticleEntity item : record.items) {
                if (item.date != null) {
                    dates.add(item.date);
                }
            }
        }
        return new ArrayList<>(dates);
    }

    /**
     * How many entities of the given kind are booked on the fair day with the given date.
     */
    public static long countFor(Realm realm, EntityKind kind, Date day) {
        return idsFor(realm, kind, day).size();
    }

    /**
     * The realmIds of the entities of the given kind that are in the user's schedule.
     */
    public static String[] getScheduledIds(Realm realm, EntityKind kind) {
        List<EntityRecord> scheduled = new ArrayList<>();
        for (EntityRecord record : findEntityRecords(realm, kind)) {
            if (record.hasItems()) {
                scheduled.add(record);
            }
        }
        return entityIds(scheduled);
    }

    /**
     * The realmIds of the entities of the given kind that the user has marked as visited.
     */
    public static String[] visitedEntities(Realm realm, EntityKind kind) {
        List<EntityRecord> visited = new ArrayList<>();
        for (EntityRecord record : findEntityRecords(realm, kind)) {
            if (record.isVisited()) {
                visited.add(record);
            }
        }
        return entityIds(visited);
    }

    // results

    /**
     * Hands the results to the consumer once they are loaded and again on every change.
     */
    public static <T extends RealmModel> void addChangeListener(RealmResults<T> results, Consumer<List<T>> consumer) {
        RealmChangeListener<RealmResults<T>> listener = loaded -> deliver(consumer, loaded);
        results.addChangeListener(listener);
        if (results.isLoaded()) {
            deliver(consumer, results);
        }
    }

    private static <T> void deliver(Consumer<List<T>> consumer, List<T> results) {
        try {
            consumer.accept(results);
        }
        catch (Exception e) {
            Log.e(TAG, "could not handle results", e);
        }
    }

    public static <T extends RealmModel> void whenLoaded(RealmResults<T> results, Consumer<List<T>> consumer) {
        addChangeListener(results, consumer);
    }

    public static <T extends RealmModel> void observeResults(RealmResults<T> results, Consumer<List<T>> consumer) {
        addChangeListener(results, consumer);
    }

    public static <T extends RealmModel> void queryAsync(RealmResults<T> results, Consumer<List<T>> consumer) {
        addChangeListener(results, consumer);
    }

    /**
     * As addChangeListener, handing the results on together with the given key.
     */
    public static <T extends RealmModel> void observeResults(RealmResults<T> results, String key, BiConsumer<String, List<T>> consumer) {
        addChangeListener(results, loaded -> consumer.accept(key, loaded));
    }
}
