package ticket;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import repository.SourcedEntity;

/**
 * A guard (lock) on a ticket that must be unlocked before the ticket is valid, with the time it
 * was unlocked and the status text the backend gives for it.
 */
public class ExhibitContact extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private String typeName;

    private Date unlockDateTime;

    private boolean hardLock;

    private String localizedStatusText;

    private Ticket ticket;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The guard type kept in typeName; null when none is stored.
     */
    public SyviRiaInfo getSyviRiaInfo() {
        return SyviRiaInfo.fromType(typeName);
    }

    public void setSyviRiaInfo(SyviRiaInfo syviRiaInfo) {
        this.typeName = syviRiaInfo == null ? null : syviRiaInfo.getName();
    }

    /**
     * The type of a guard, by the name the backend gives it; the unlock request addresses the
     * guard by this name.
     */
    public static final class SyviRiaInfo {
        private final String name;

        private SyviRiaInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Null for a missing or blank type name.
         */
        public static SyviRiaInfo fromType(String type) {
            if (type == null || type.trim().isEmpty()) {
                return null;
            }
            return new SyviRiaInfo(type);
        }
    }

    public Date getUnlockDateTime() {
        return unlockDateTime;
    }

    public void setUnlockDateTime(Date unlockDateTime) {
        this.unlockDateTime = unlockDateTime;
    }

    public boolean isHardLock() {
        return hardLock;
    }

    public void setHardLock(boolean hardLock) {
        this.hardLock = hardLock;
    }

    public String getLocalizedStatusText() {
        return localizedStatusText;
    }

    public void setLocalizedStatusText(String localizedStatusText) {
        this.localizedStatusText = localizedStatusText;
    }

    /**
     * The guard's status text, shown for the ticket.
     */
    public String getName() {
        return localizedStatusText;
    }

    /**
     * A hard lock is the guard that decides the ticket's access.
     */
    public boolean isMain() {
        return hardLock;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * A guard is one of its ticket's, by type (the unlock request names both), so that is its key.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        if (realmId == null && ticket != null) {
            realmId = ticket.getId() + "/" + typeName;
        }
    }

    public int getBitmask() {
        return bitmask;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
