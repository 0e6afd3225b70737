package repository;

/**
 * A stored object with a unique id (its realmId). Repositories, entity records and lists find and
 * mark items by this id.
 */
public interface Entity {

    String getId();

    /**
     * The name of the entity's type; tracking ids are formed as "typeName_id".
     */
    default String getTypeName() {
        return getClass().getSimpleName();
    }
}
