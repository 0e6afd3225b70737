/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). DynamicRealmObject: a row seen through field names. It is either the view of a typed row (fields
 * the model class has are read and written on it; fields only the migration knows are kept beside it) or a row of a
 * class that has no model class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicRealmObject extends RealmObject {
    private final transient String className;
    /** The typed row this is a view of, or null for a row without a model class. */
    private final transient RealmModel row;
    final transient Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmStore store, String className, RealmModel row) {
        this.store = store;
        this.className = className;
        this.row = row;
    }

    private Field typed(String fieldName) {
        return row == null ? null : RealmStore.fields(row.getClass()).get(fieldName);
    }

    public boolean hasField(String fieldName) {
        return typed(fieldName) != null || values.containsKey(fieldName);
    }

    /** The value of a field; linked objects come as DynamicRealmObjects. */
    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        Field field = typed(fieldName);
        Object value = field != null ? RealmStore.read(field, row) : values.get(fieldName);
        if (value instanceof RealmModel && !(value instanceof DynamicRealmObject)) {
            value = store.dynamicView((RealmModel) value);
        }
        return (E) value;
    }

    public boolean isNull(String fieldName) {
        return get(fieldName) == null;
    }

    public String getString(String fieldName) {
        return get(fieldName);
    }

    public boolean getBoolean(String fieldName) {
        Boolean value = get(fieldName);
        return value != null && value;
    }

    public long getLong(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.longValue();
    }

    /** Sets a field; a DynamicRealmObject set on a typed link stands for its typed row. */
    public void set(String fieldName, Object value) {
        RealmObject.checkWrite(store);
        Field field = typed(fieldName);
        if (field == null) {
            values.put(fieldName, value);
            return;
        }
        if (value instanceof DynamicRealmObject && ((DynamicRealmObject) value).row != null) {
            value = ((DynamicRealmObject) value).row;
        }
        Class<?> type = field.getType();
        if (value instanceof Number && type != value.getClass()) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            }
        }
        RealmStore.write(field, row, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        set(fieldName, value);
    }

    /** The stored row: the typed row for a view, else this object. */
    RealmModel unwrap() {
        return row != null ? row : this;
    }

    void unlink(Set<Object> gone) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (gone.contains(value)) {
                entry.setValue(null);
            } else if (value instanceof List) {
                ((List<?>) value).removeIf(gone::contains);
            }
        }
    }

    @Override
    public String toString() {
        return className + (row != null ? " " + row : " " + values);
    }
}
