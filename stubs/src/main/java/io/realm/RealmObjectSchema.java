/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmObjectSchema: one class of a store as migrations see it. It records the fields and their
 * attributes; new fields get their default value on the stored rows that lack them, and transform() runs on every
 * stored row of the class. A store here is always made by the current model classes, so a field a migration adds
 * may already be there: that only updates its attributes.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class RealmObjectSchema {
    private final RealmSchema schema;
    String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    String primaryKey;

    private static final class FieldInfo {
        final Class<?> type;
        boolean required;

        FieldInfo(Class<?> type, boolean required) {
            this.type = type;
            this.required = required;
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
    }

    static RealmObjectSchema of(RealmSchema schema, String className, Class<?> type) {
        RealmObjectSchema objectSchema = new RealmObjectSchema(schema, className);
        for (Field field : RealmStore.fields(type).values()) {
            objectSchema.fields.put(field.getName(), new FieldInfo(field.getType(), field.getType().isPrimitive()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                objectSchema.primaryKey = field.getName();
            }
        }
        return objectSchema;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    private FieldInfo field(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return info;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> list = Arrays.asList(attributes);
        boolean required = fieldType.isPrimitive() || list.contains(FieldAttribute.REQUIRED);
        return add(fieldName, fieldType, required, list.contains(FieldAttribute.PRIMARY_KEY));
    }

    /**
     * The target schema is ignored, so the field is recorded only as some link; Realm also records
     * which class it links to.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, RealmModel.class, false, false);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, RealmList.class, false, false);
    }

    /**
     * The element type is ignored and the field is recorded only as a list; Realm uses that type
     * to make a list of that primitive type.
     */
    public RealmObjectSchema addRealmListField(String fieldName, Class<?> fieldType) {
        return add(fieldName, RealmList.class, false, false);
    }

    private RealmObjectSchema add(String fieldName, Class<?> type, boolean required, boolean isPrimaryKey) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            info = new FieldInfo(type, required);
            fields.put(fieldName, info);
            for (DynamicRealmObject row : schema.dynamicRows(className)) {
                fillDefault(row, fieldName, info);
            }
        } else {
            info.required = required;
        }
        if (isPrimaryKey) {
            primaryKey = fieldName;
        }
        return this;
    }

    /**
     * On a row with a model class, the model's own field keeps its value and get() still returns
     * it; only values kept beside the row are dropped, whereas Realm removes the column from every
     * object.
     */
    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject row : schema.dynamicRows(className)) {
            row.values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo info = field(currentFieldName);
        fields.remove(currentFieldName);
        fields.put(newFieldName, info);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (DynamicRealmObject row : schema.dynamicRows(className)) {
            if (row.values.containsKey(currentFieldName)) {
                Object value = row.values.remove(currentFieldName);
                if (!row.hasField(newFieldName)) {
                    row.values.put(newFieldName, value);
                }
            }
        }
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        field(fieldName).required = required;
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    /** Runs the function on every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (DynamicRealmObject row : schema.dynamicRows(className)) {
                function.apply(row);
            }
        }
        return this;
    }

    void fillDefaults(DynamicRealmObject row) {
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
            fillDefault(row, entry.getKey(), entry.getValue());
        }
    }

    private static void fillDefault(DynamicRealmObject row, String fieldName, FieldInfo info) {
        if (row.hasField(fieldName)) {
            return;
        }
        Object value = null;
        if (info.type == RealmList.class) {
            value = new RealmList<>(row.store);
        } else if (info.type == boolean.class || info.type == Boolean.class && info.required) {
            value = false;
        } else if (info.type == int.class || info.type == Integer.class && info.required) {
            value = 0;
        } else if (info.type == long.class || info.type == Long.class && info.required) {
            value = 0L;
        } else if (info.type == double.class || info.type == Double.class && info.required) {
            value = 0d;
        } else if (info.type == float.class || info.type == Float.class && info.required) {
            value = 0f;
        } else if (info.type == String.class && info.required) {
            value = "";
        }
        row.values.put(fieldName, value);
    }
}
