/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). This class is the storage behind it: one store per Realm file path holds the rows (model
 * instances) of every class, the schema version, the write lock and the change listeners. Realm, DynamicRealm,
 * RealmQuery, RealmResults, RealmList and managed RealmObjects of that path all work on the same rows.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps each path's rows as plain model instances in per-class lists, and raises version on each
 * row change so live results can run their query again. begin() snapshots every row's field
 * values, rollback() puts them back, and commit() compares them with the rows as they are to build
 * the Changes that notifyListeners can post to each registered listener's looper. Reflection data
 * for each model class (persisted fields, primary key and backlinks) is cached in static maps that
 * all stores share.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> PRIMARY_KEYS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Field>> BACKLINKS = new ConcurrentHashMap<>();

    /** -1 until the store is first opened. */
    volatile long schemaVersion = -1;
    /** Rows per Realm class name, in insertion order. */
    private final Map<String, List<RealmModel>> tables = new LinkedHashMap<>();
    /** Primary key -> row, per table; built on first lookup, kept up to date on insert, dropped on other changes. */
    private final Map<String, Map<Object, RealmModel>> keys = new HashMap<>();
    /** Realm class name -> model class, for the classes the configurations name or the code has used. */
    final Map<String, Class<? extends RealmModel>> classes = new ConcurrentHashMap<>();
    final RealmSchema schema = new RealmSchema(this);
    final ReentrantLock writeLock = new ReentrantLock();
    /** Raised on every change of rows and on every commit; live results re-run their query when it moved. */
    volatile long version;
    final List<BaseRealm> openRealms = new CopyOnWriteArrayList<>();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    /** Dynamic views of typed rows (migrations), one per row. */
    private final Map<Object, DynamicRealmObject> dynamicViews = Collections.synchronizedMap(new IdentityHashMap<>());
    private Snapshot snapshot;

    static RealmStore of(String path) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(path, p -> new RealmStore());
        }
    }

    static RealmStore existing(String path) {
        synchronized (STORES) {
            return STORES.get(path);
        }
    }

    // ---- classes and fields -------------------------------------------------------------------------------------

    static String tableName(Class<?> type) {
        RealmClass realmClass = type.getAnnotation(RealmClass.class);
        if (realmClass != null && !realmClass.name().isEmpty()) {
            return realmClass.name();
        }
        if (realmClass != null && !realmClass.value().isEmpty()) {
            return realmClass.value();
        }
        return type.getSimpleName();
    }

    String register(Class<? extends RealmModel> type) {
        String name = tableName(type);
        classes.putIfAbsent(name, type);
        return name;
    }

    /** The persisted fields of a model class: every instance field below RealmObject, except @Ignore'd ones. */
    static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            Map<String, Field> backlinks = new LinkedHashMap<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    (field.isAnnotationPresent(LinkingObjects.class) ? backlinks : fields).put(field.getName(), field);
                }
            }
            BACKLINKS.put(type, backlinks);
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field primaryKey(Class<?> type) {
        return PRIMARY_KEYS.computeIfAbsent(type, t -> {
            for (Field field : fields(t).values()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return Optional.of(field);
                }
            }
            return Optional.empty();
        }).orElse(null);
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads one field of a typed row or a dynamic object; unknown names are an error, as in Realm's queries. */
    static Object value(Object row, String name) {
        if (row instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) row).get(name);
        }
        Field field = fields(row.getClass()).get(name);
        if (field == null && BACKLINKS.get(row.getClass()).containsKey(name) && isManaged(row)) {
            return ((RealmObject) row).store.linking(row, BACKLINKS.get(row.getClass()).get(name));
        }
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + tableName(row.getClass()) + "'.");
        }
        return read(field, row);
    }

    /** A @LinkingObjects field's rows: those of its class whose named link or list points at the row. */
    List<RealmModel> linking(Object row, Field backlink) {
        Class<?> source = (Class<?>) ((ParameterizedType) backlink.getGenericType()).getActualTypeArguments()[0];
        Field link = fields(source).get(backlink.getAnnotation(LinkingObjects.class).value());
        List<RealmModel> result = new ArrayList<>();
        for (RealmModel candidate : rows(tableName(source))) {
            Object value = read(link, candidate);
            boolean listed = value instanceof RealmList && ((RealmList<?>) value).items.stream().anyMatch(i -> i == row);
            if (value == row || listed) {
                result.add(candidate);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static <E> E instantiate(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + type.getName(), e);
        }
    }

    // ---- rows ----------------------------------------------------------------------------------------------------

    synchronized List<RealmModel> rows(String table) {
        List<RealmModel> rows = tables.get(table);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized void add(String table, RealmModel row) {
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        Map<Object, RealmModel> index = keys.get(table);
        Field key = primaryKey(row.getClass());
        if (index != null && key != null) {
            index.put(read(key, row), row);
        }
        if (row instanceof RealmObject) {
            ((RealmObject) row).store = this;
            ((RealmObject) row).removed = false;
            fields(row.getClass());
            for (Field backlink : BACKLINKS.get(row.getClass()).values()) {
                write(backlink, row, new RealmResults<>(this, () -> linking(row, backlink)));
            }
        }
        version++;
    }

    synchronized void dropTable(String table) {
        keys.clear();
        List<RealmModel> rows = tables.remove(table);
        if (rows != null) {
            for (RealmModel row : rows) {
                markRemoved(row);
            }
        }
        version++;
    }

    synchronized void renameTable(String from, String to) {
        keys.clear();
        List<RealmModel> rows = tables.remove(from);
        if (rows != null) {
            tables.put(to, rows);
        }
        version++;
    }

    static boolean isManaged(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).store != null;
    }

    /** Finds the row of a class whose primary key equals the value. */
    synchronized RealmModel findByPrimaryKey(Class<?> type, Field key, Object value) {
        String table = tableName(type);
        Map<Object, RealmModel> index = keys.get(table);
        if (index == null) {
            index = new HashMap<>();
            for (RealmModel row : tables.getOrDefault(table, Collections.emptyList())) {
                index.put(read(key, row), row);
            }
            keys.put(table, index);
        }
        return index.get(value);
    }

    /** Copies an unmanaged object graph into the store (copyToRealm / insert, and the OrUpdate forms). */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyIn(E object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        if (object instanceof RealmObject && ((RealmObject) object).store == this) {
            return object;
        }
        Object seen = done.get(object);
        if (seen != null) {
            return (E) seen;
        }
        Class<E> type = (Class<E>) object.getClass();
        String table = register(type);
        Field key = primaryKey(type);
        E target = null;
        if (key != null) {
            Object value = read(key, object);
            target = (E) findByPrimaryKey(type, key, value);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value + " .");
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = instantiate(type);
        }
        done.put(object, target);
        for (Field field : fields(type).values()) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = copyIn((RealmModel) value, update, done);
            } else if (field.getType() == RealmList.class) {
                RealmList<Object> list = fresh ? null : (RealmList<Object>) read(field, target);
                if (list == null || list.store != this) {
                    list = new RealmList<>(this);
                }
                List<Object> items = value == null ? Collections.emptyList() : new ArrayList<>((List<Object>) value);
                list.items.clear();
                for (Object item : items) {
                    list.items.add(item instanceof RealmModel ? copyIn((RealmModel) item, update, done) : item);
                }
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            write(field, target, value);
        }
        if (fresh) {
            add(table, target);
        } else {
            version++;
        }
        return target;
    }

    /** Makes a new managed row of a class, its lists empty and managed (createObject). */
    <E extends RealmModel> E create(Class<E> type, Object primaryKeyValue, boolean withKey) {
        String table = register(type);
        Field key = primaryKey(type);
        if (withKey) {
            if (key == null) {
                throw new IllegalStateException(tableName(type) + " does not have a primary key.");
            }
            if (findByPrimaryKey(type, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue
                        + " .");
            }
        } else if (key != null) {
            throw new IllegalArgumentException("'" + tableName(type) + "' has a primary key, use"
                    + " 'createObject(Class<E>, Object)' instead.");
        }
        E row = instantiate(type);
        for (Field field : fields(type).values()) {
            if (field.getType() == RealmList.class) {
                write(field, row, new RealmList<>(this));
            }
        }
        if (withKey) {
            write(key, row, primaryKeyValue);
        }
        add(table, row);
        return row;
    }

    /** Unmanaged deep copy of a managed row, down to maxDepth links (copyFromRealm). */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E row, int depth, int maxDepth, Map<Object, Object> done) {
        Object seen = done.get(row);
        if (seen != null) {
            return (E) seen;
        }
        E copy = (E) instantiate(row.getClass());
        done.put(row, copy);
        for (Field field : fields(row.getClass()).values()) {
            Object value = read(field, row);
            if (value instanceof RealmModel) {
                value = depth < maxDepth ? copyOut(value, depth + 1, maxDepth, done) : null;
            } else if (value instanceof RealmList) {
                RealmList<Object> list = (RealmList<Object>) value;
                boolean links = !list.items.isEmpty() && list.items.get(0) instanceof RealmModel;
                if (links && depth >= maxDepth) {
                    value = null;
                } else {
                    RealmList<Object> unmanaged = new RealmList<>();
                    for (Object item : list.items) {
                        unmanaged.items.add(item instanceof RealmModel ? copyOut(item, depth + 1, maxDepth, done) : item);
                    }
                    value = unmanaged;
                }
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            // byte[] values are written as they are, so the copy shares its arrays with the
            // managed row; Realm's copyFromRealm gives the copy arrays of its own.
            write(field, copy, value);
        }
        return copy;
    }

    /** Deletes rows: they leave their tables, and links and list entries that point at them are cleared. */
    synchronized void delete(Collection<? extends RealmModel> doomed) {
        if (doomed.isEmpty()) {
            return;
        }
        keys.clear();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmModel row : doomed) {
            gone.add(row instanceof DynamicRealmObject ? ((DynamicRealmObject) row).unwrap() : row);
        }
        for (List<RealmModel> rows : tables.values()) {
            rows.removeIf(gone::contains);
        }
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel row : rows) {
                unlink(row, gone);
            }
        }
        for (Object row : gone) {
            markRemoved(row);
        }
        version++;
    }

    @SuppressWarnings("unchecked")
    private static void unlink(RealmModel row, Set<Object> gone) {
        if (row instanceof DynamicRealmObject) {
            ((DynamicRealmObject) row).unlink(gone);
            return;
        }
        for (Field field : fields(row.getClass()).values()) {
            Object value = read(field, row);
            if (value instanceof RealmModel && gone.contains(value)) {
                write(field, row, null);
            } else if (value instanceof RealmList) {
                ((RealmList<Object>) value).items.removeIf(gone::contains);
            }
        }
    }

    private void markRemoved(Object row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).removed = true;
        }
        dynamicViews.remove(row);
    }

    synchronized void deleteAll() {
        List<RealmModel> all = new ArrayList<>();
        for (List<RealmModel> rows : tables.values()) {
            all.addAll(rows);
        }
        for (RealmModel row : all) {
            markRemoved(row);
        }
        tables.clear();
        keys.clear();
        version++;
    }

    DynamicRealmObject dynamicView(RealmModel row) {
        if (row instanceof DynamicRealmObject) {
            return (DynamicRealmObject) row;
        }
        synchronized (dynamicViews) {
            DynamicRealmObject view = dynamicViews.get(row);
            if (view == null) {
                view = new DynamicRealmObject(this, tableName(row.getClass()), row);
                dynamicViews.put(row, view);
            }
            return view;
        }
    }

    // ---- transactions ---------------------------------------------------------------------------------------------

    /** The rows and their field values when a write transaction began, to roll back to or to find the changes. */
    private static final class Snapshot {
        final Map<String, List<RealmModel>> tables = new LinkedHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
    }

    /** What a committed transaction changed. */
    static final class Changes {
        final Set<Object> inserted = Collections.newSetFromMap(new IdentityHashMap<>());
        final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        final Set<Object> modified = Collections.newSetFromMap(new IdentityHashMap<>());

        boolean isEmpty() {
            return inserted.isEmpty() && deleted.isEmpty() && modified.isEmpty();
        }

        boolean touches(Object row) {
            return inserted.contains(row) || deleted.contains(row) || modified.contains(row);
        }
    }

    synchronized void begin() {
        Snapshot snap = new Snapshot();
        for (Map.Entry<String, List<RealmModel>> table : tables.entrySet()) {
            snap.tables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmModel row : table.getValue()) {
                snap.values.put(row, capture(row));
            }
        }
        snapshot = snap;
    }

    private Object[] capture(RealmModel row) {
        if (row instanceof DynamicRealmObject) {
            return new Object[] {new LinkedHashMap<>(((DynamicRealmObject) row).values)};
        }
        Collection<Field> fields = fields(row.getClass()).values();
        Object[] state = new Object[fields.size() + 1];
        int i = 0;
        for (Field field : fields) {
            Object value = read(field, row);
            state[i++] = value instanceof RealmList ? new Object[] {value, new ArrayList<>(((RealmList<?>) value).items)}
                    : value instanceof Date ? new Date(((Date) value).getTime()) : value;
        }
        DynamicRealmObject view = dynamicViews.get(row);
        state[i] = view == null ? null : new LinkedHashMap<>(view.values);
        return state;
    }

    @SuppressWarnings("unchecked")
    private void restore(RealmModel row, Object[] state) {
        if (row instanceof DynamicRealmObject) {
            Map<String, Object> values = ((DynamicRealmObject) row).values;
            values.clear();
            values.putAll((Map<String, Object>) state[0]);
            return;
        }
        int i = 0;
        for (Field field : fields(row.getClass()).values()) {
            Object value = state[i++];
            if (value instanceof Object[]) {
                RealmList<Object> list = (RealmList<Object>) ((Object[]) value)[0];
                list.items.clear();
                list.items.addAll((List<Object>) ((Object[]) value)[1]);
                value = list;
            }
            write(field, row, value);
        }
        DynamicRealmObject view = dynamicViews.get(row);
        if (view != null && state[i] != null) {
            view.values.clear();
            view.values.putAll((Map<String, Object>) state[i]);
        }
    }

    synchronized void rollback() {
        Snapshot snap = snapshot;
        snapshot = null;
        if (snap == null) {
            return;
        }
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel row : rows) {
                if (!snap.values.containsKey(row)) {
                    markRemoved(row);
                }
            }
        }
        tables.clear();
        keys.clear();
        for (Map.Entry<String, List<RealmModel>> table : snap.tables.entrySet()) {
            tables.put(table.getKey(), table.getValue());
            for (RealmModel row : table.getValue()) {
                restore(row, snap.values.get(row));
                if (row instanceof RealmObject) {
                    ((RealmObject) row).store = this;
                    ((RealmObject) row).removed = false;
                }
            }
        }
        version++;
    }

    synchronized Changes commit() {
        Snapshot snap = snapshot;
        snapshot = null;
        Changes changes = new Changes();
        if (snap == null) {
            return changes;
        }
        // Unmanaged objects or lists set on managed rows' fields are copied in only here, at
        // commit, so until then the field still holds the unmanaged object; Realm's managed
        // setters copy them in at once.
        adoptAll();
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel row : rows) {
                Object[] before = snap.values.remove(row);
                if (before == null) {
                    changes.inserted.add(row);
                } else if (!sameState(before, capture(row))) {
                    changes.modified.add(row);
                }
            }
        }
        changes.deleted.addAll(snap.values.keySet());
        version++;
        return changes;
    }

    /**
     * Objects the code has set on managed objects' fields become rows of this Realm, as Realm's managed setters
     * copy them in (unmanaged links and lists, or objects of another Realm).
     */
    @SuppressWarnings("unchecked")
    private void adoptAll() {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<RealmModel> all = new ArrayList<>();
        for (List<RealmModel> rows : tables.values()) {
            all.addAll(rows);
        }
        for (RealmModel row : all) {
            if (row instanceof DynamicRealmObject) {
                continue;
            }
            for (Field field : fields(row.getClass()).values()) {
                Object value = read(field, row);
                if (value instanceof RealmModel && !(value instanceof RealmObject && ((RealmObject) value).store == this)) {
                    write(field, row, adopt((RealmModel) value, done));
                } else if (value instanceof RealmList && ((RealmList<?>) value).store != this) {
                    RealmList<Object> list = new RealmList<>(this);
                    for (Object item : (RealmList<Object>) value) {
                        list.items.add(item instanceof RealmModel ? adopt((RealmModel) item, done) : item);
                    }
                    write(field, row, list);
                }
            }
        }
    }

    private RealmModel adopt(RealmModel object, Map<Object, Object> done) {
        if (object instanceof RealmObject && ((RealmObject) object).store == this) {
            return object;
        }
        return copyIn(object, primaryKey(object.getClass()) != null, done);
    }

    private static boolean sameState(Object[] a, Object[] b) {
        for (int i = 0; i < a.length; i++) {
            Object x = a[i];
            Object y = b[i];
            if (x instanceof Object[] && y instanceof Object[]) {
                if (((Object[]) x)[0] != ((Object[]) y)[0]
                        || !sameItems((List<?>) ((Object[]) x)[1], (List<?>) ((Object[]) y)[1])) {
                    return false;
                }
            } else if (x instanceof RealmModel || y instanceof RealmModel) {
                if (x != y) {
                    return false;
                }
            } else if (!Objects.deepEquals(x, y)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameItems(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            if (x instanceof RealmModel ? x != y : !Objects.equals(x, y)) {
                return false;
            }
        }
        return true;
    }

    // ---- change listeners -----------------------------------------------------------------------------------------

    /** A listener of RealmResults; it is called on the looper of the thread that added it. */
    private static final class Registration {
        final BaseRealm realm;
        final RealmResults<?> owner;
        final Object listener;
        final Handler handler;

        Registration(BaseRealm realm, RealmResults<?> owner, Object listener, Handler handler) {
            this.realm = realm;
            this.owner = owner;
            this.listener = listener;
            this.handler = handler;
        }
    }

    static Handler looperHandler(String what) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException(what + ": Realm cannot be automatically updated on a thread without a"
                    + " looper.");
        }
        return new Handler(looper);
    }

    void addListener(BaseRealm realm, RealmResults<?> owner, Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(new Registration(realm, owner, listener, looperHandler("Listener")));
    }

    void removeListener(RealmResults<?> owner, Object listener) {
        for (Registration registration : listeners) {
            if (registration.owner == owner && registration.listener == listener) {
                listeners.remove(registration);
            }
        }
    }

    void removeListeners(BaseRealm realm) {
        for (Registration registration : listeners) {
            if (registration.realm == realm) {
                listeners.remove(registration);
            }
        }
    }

    /** Posts the changes of a commit to every listener, each on its own thread's looper. */
    void notifyListeners(Changes changes) {
        if (changes.isEmpty()) {
            return;
        }
        for (Registration registration : listeners) {
            registration.handler.post(() -> {
                if (!listeners.contains(registration) || registration.realm.isClosed()) {
                    return;
                }
                registration.owner.deliver(registration.listener, changes);
            });
        }
    }

    /** Calls a listener once, on its looper, after an asynchronous query has loaded (findAllAsync). */
    void deliverLoaded(RealmResults<?> results) {
        looperHandler("Async query").post(() -> {
            results.loaded = true;
            for (Registration registration : listeners) {
                if (registration.owner == results && !registration.realm.isClosed()) {
                    results.deliver(registration.listener, null);
                }
            }
        });
    }
}
