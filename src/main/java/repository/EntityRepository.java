package repository;

/**
 * A repository that keeps a record (for example an EntityRecord with the favourite, visited and
 * schedule state) for each of its items. Both lookups create the record when it is missing.
 *
 * @param <T> the item type
 * @param <R> the record type
 */
public interface EntityRepository<T, R> {

    R getRecord(T item);

    R getEntityRecordById(String id);
}
