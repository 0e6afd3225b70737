package repository;

/**
 * An entity that a repository keeps on behalf of data sources: the bitmask holds the sources
 * (BitmaskFlag) that supplied it, and confirmed tells whether the running import has seen it.
 */
public interface SourcedEntity extends Entity {

    void setRealmId(String realmId);

    int getBitmask();

    void setBitmask(int bitmask);

    boolean isConfirmed();

    void setConfirmed(boolean confirmed);
}
