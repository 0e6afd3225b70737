/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmQuery: conditions on the fields of the rows (field names as in the model classes, linked paths
 * such as "stand.hall.realmId" follow links; a path through a list matches when any element matches), combined as in
 * Realm (implicit AND, or(), not(), beginGroup()/endGroup()), then sort, distinct and limit in the order called.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    /** Sort, distinct and limit steps, applied to the matching rows in the order they were called. */
    private final List<Function<List<E>, List<E>>> steps = new ArrayList<>();

    RealmQuery(BaseRealm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.push(new Group(false));
    }

    /** Conditions of one parenthesis level: an OR of AND-lists. */
    private static final class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> any = new ArrayList<>();
        boolean notNext;

        Group(boolean negated) {
            this.negated = negated;
            any.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            if (notNext) {
                condition = condition.negate();
                notNext = false;
            }
            any.get(any.size() - 1).add(condition);
        }

        boolean test(Object row) {
            for (List<Predicate<Object>> all : any) {
                boolean match = true;
                for (Predicate<Object> condition : all) {
                    if (!condition.test(row)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Conditions are recorded without checking that the Realm is still open, unlike Realm, which
     * checks on each call; a closed Realm is caught only when findAll, findFirst or count runs.
     */
    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().add(condition);
        return this;
    }

    /** The final values a field path leads to from a row: links are followed, lists fan out. */
    static List<Object> values(Object row, String path) {
        List<Object> current = Collections.singletonList(row);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) {
                    next.add(null);
                    continue;
                }
                Object value = RealmStore.value(object, parts[i]);
                if (i < parts.length - 1 && value instanceof List) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    /** A condition on single values; a value that is a list (of primitives) matches when any element does. */
    private RealmQuery<E> where(String field, Predicate<Object> test) {
        return add(row -> {
            for (Object value : values(row, field)) {
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        if (test.test(item)) {
                            return true;
                        }
                    }
                } else if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A value of another type than the field's simply fails to match here, whereas Realm rejects
     * such a condition with an IllegalArgumentException.
     */
    private static boolean same(Object value, Object expected) {
        if (value instanceof Number && expected instanceof Number) {
            return compare(value, expected) == 0;
        }
        return Objects.equals(value, expected);
    }

    private static boolean sameText(Object value, String expected, Case casing) {
        if (value == null || expected == null) {
            return value == expected;
        }
        return casing == Case.INSENSITIVE ? value.toString().equalsIgnoreCase(expected) : value.equals(expected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static String fold(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? value.toString().toLowerCase(Locale.ROOT) : value.toString();
    }

    // ---- conditions ----------------------------------------------------------------------------------------------

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return where(fieldName, v -> sameText(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, v -> !sameText(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return where(fieldName, v -> {
            for (String value : values) {
                if (sameText(v, value, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return inValues(fieldName, values);
    }

    private RealmQuery<E> inValues(String fieldName, Object[] values) {
        return where(fieldName, v -> {
            for (Object value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return where(fieldName, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    /** "?" matches one character, "*" any run of characters. */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL
                        : Pattern.DOTALL);
        return where(fieldName, v -> v != null && pattern.matcher(v.toString()).matches());
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(row -> values(row, fieldName).contains(null));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(row -> !values(row, fieldName).contains(null));
    }

    /** Empty strings, byte arrays and lists. */
    public RealmQuery<E> isEmpty(String fieldName) {
        return add(row -> {
            for (Object value : values(row, fieldName)) {
                if ("".equals(value) || value instanceof List && ((List<?>) value).isEmpty()
                        || value instanceof byte[] && ((byte[]) value).length == 0) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        not();
        return isEmpty(fieldName);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return where(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return where(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return where(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    // ---- combining -----------------------------------------------------------------------------------------------

    public RealmQuery<E> beginGroup() {
        Group current = groups.peek();
        boolean negated = current.notNext;
        current.notNext = false;
        groups.push(new Group(negated));
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup not started.");
        }
        Group group = groups.pop();
        Predicate<Object> condition = group::test;
        groups.peek().add(group.negated ? condition.negate() : condition);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().any.add(new ArrayList<>());
        return this;
    }

    /** A condition every row meets. */
    public RealmQuery<E> alwaysTrue() {
        return add(row -> true);
    }

    /** Conditions are combined with AND anyway; kept for callers that spell it out. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        Group current = groups.peek();
        current.notNext = !current.notNext;
        return this;
    }

    // ---- sort, distinct, limit -----------------------------------------------------------------------------------

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[] {fieldName}, new Sort[] {Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<E> order = comparator(fieldNames, sortOrders);
        steps.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort(order);
            return sorted;
        });
        return this;
    }

    static <T> Comparator<T> comparator(String[] fieldNames, Sort[] sortOrders) {
        return (a, b) -> {
            for (int i = 0; i < fieldNames.length; i++) {
                int result = compare(first(a, fieldNames[i]), first(b, fieldNames[i]));
                if (result != 0) {
                    return sortOrders[i] == Sort.ASCENDING ? result : -result;
                }
            }
            return 0;
        };
    }

    private static Object first(Object row, String fieldName) {
        List<Object> values = values(row, fieldName);
        return values.isEmpty() ? null : values.get(0);
    }

    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        List<String> fields = new ArrayList<>();
        fields.add(firstFieldName);
        Collections.addAll(fields, remainingFieldNames);
        steps.add(rows -> {
            List<E> unique = new ArrayList<>();
            Set<List<Object>> seen = new HashSet<>();
            for (E row : rows) {
                List<Object> key = new ArrayList<>();
                for (String field : fields) {
                    key.add(first(row, field));
                }
                if (seen.add(key)) {
                    unique.add(row);
                }
            }
            return unique;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only limits >= 1 are allowed. Yours was: " + limit);
        }
        steps.add(rows -> rows.size() <= limit ? rows : new ArrayList<>(rows.subList(0, (int) limit)));
        return this;
    }

    // ---- running -------------------------------------------------------------------------------------------------

    /** The query as it stands now, as a function of the current rows (findAll keeps it to stay live). */
    private Supplier<List<E>> compile() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Group root = groups.peek();
        List<Function<List<E>, List<E>>> after = new ArrayList<>(steps);
        return () -> {
            List<E> rows = new ArrayList<>();
            for (E row : source.get()) {
                if (root.test(row)) {
                    rows.add(row);
                }
            }
            for (Function<List<E>, List<E>> step : after) {
                rows = step.apply(rows);
            }
            return rows;
        };
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, compile());
    }

    /** Runs at once; the listeners added to the results hear about it on this thread's looper, as in Realm. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.loaded = false;
        realm.store.deliverLoaded(results);
        return results;
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = compile().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        realm.checkIfValid();
        return compile().get().size();
    }

    public Realm getRealm() {
        if (!(realm instanceof Realm)) {
            throw new IllegalStateException("This method is only available for typed Realms");
        }
        return (Realm) realm;
    }
}
