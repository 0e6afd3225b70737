package app.data.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_data_entity_EntityRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import model.EntityKind;

import repository.Entity;

import sync.ChangeStamp;

/**
 * Realm record that holds a list of ArticleEntity. Its package-private fields are reached only
 * through the interface methods below.
 */
public class EntityRecord extends RealmObject implements Entity, app_data_entity_EntityRecordRealmProxyInterface {

    public String notes;
    public String label;
    public long position;
    public RealmList<ArticleEntity> items;
    public long sequence;
    public boolean viewed;
    @PrimaryKey
    String realmId;
    String typeString;
    String relatedEntityRealmId;
    public int priority;
    int sortOrder;
    long favoriteTimestamp;
    boolean enabled;
    boolean confirmed;
    long noteTimestamp;
    String contactLookupKey;
    long calendarLookupKey;
    int eventId;
    boolean read;
    boolean downloading;
    int progress;
    /**
     * Share of an edition's articles that are read, 0 to 100.
     */
    int readPercent;

    @Override
    public String a() {
        return realmId;
    }

    @Override
    public void f(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String P() {
        return typeString;
    }

    @Override
    public void b0(String type) {
        this.typeString = type;
    }

    @Override
    public String na() {
        return relatedEntityRealmId;
    }

    @Override
    public String R3() {
        return label;
    }

    @Override
    public void P8(String label) {
        this.label = label;
    }

    @Override
    public void N6(String name) {
        this.relatedEntityRealmId = name;
    }

    @Override
    public int y4() {
        return priority;
    }

    @Override
    public void C3(int priority) {
        this.priority = priority;
    }

    @Override
    public int c() {
        return sortOrder;
    }

    /**
     * d() writes sortOrder and c() reads it, so the repositories' flag bitmask is stored in
     * sortOrder.
     */
    @Override
    public void d(int bitmask) {
        sortOrder = bitmask;
    }

    @Override
    public long x8() {
        return favoriteTimestamp;
    }

    @Override
    public void m8(long offset) {
        this.favoriteTimestamp = offset;
    }

    @Override
    public boolean Ka() {
        return enabled;
    }

    @Override
    public void I9(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean b() {
        return confirmed;
    }

    /**
     * e() sets active. EntityRepository sets it true on save and on every lookup.
     */
    @Override
    public void e(boolean active) {
        this.confirmed = active;
    }

    @Override
    public long jb() {
        return sequence;
    }

    @Override
    public void e9(long seq) {
        sequence = seq;
    }

    @Override
    public long w7() {
        return position;
    }

    @Override
    public void p7(long position) {
        this.position = position;
    }

    @Override
    public boolean G8() {
        return viewed;
    }

    @Override
    public void Q6(boolean selected) {
        this.viewed = selected;
    }

    @Override
    public String g4() {
        return notes;
    }

    @Override
    public void v9(String description) {
        this.notes = description;
    }

    @Override
    public RealmList M6() {
        return items;
    }

    @Override
    public void P6(RealmList<ArticleEntity> entries) {
        items = entries;
    }

    @Override
    public String getId() {
        return a();
    }

    /**
     * Uses the RealmList's contains. It returns false and leaves the list unchanged when the item
     * is already present.
     */
    public boolean addItem(ArticleEntity item) {
        if (!M6().contains(item)) {
            M6().add(item);
            return true;
        }
        return false;
    }

    /**
     * An offset of 0 means there is no stamp. setChangeStamp(null) writes that same 0 and false,
     * so null round-trips.
     */
    public ChangeStamp getChangeStamp() {
        return x8() == 0 ? null : new ChangeStamp(x8(), Ka());
    }

    public String getName() {
        return na();
    }

    public EntityKind getKind() {
        // Throws IllegalArgumentException for a type that is not an EntityKind constant name, and
        // NullPointerException when the type is null.
        return EntityKind.valueOf(P());
    }

    /**
     * Pending means the offset is above 0 and the stamp is not enabled. For example, offset 5 with
     * enabled false is pending.
     */
    public boolean hasPendingChange() {
        return x8() > 0 && !Ka();
    }

    public boolean hasItems() {
        return !M6().isEmpty();
    }

    public boolean hasItemAt(Date date) {
        for (ArticleEntity articleEntity : (RealmList<ArticleEntity>) M6()) {
            // Only an identical millisecond value matches. An item with a null date throws.
            if (articleEntity.realmGet$date().equals(date)) {
                return true;
            }
        }
        return false;
    }

    public boolean removeItem(ArticleEntity item) {
        return M6().remove(item);
    }

    /**
     * Drops what the user added to the entity: the note and the favorite mark.
     */
    public void clearUserData() {
        setNotes(null);
        setNoteTimestamp(0);
        setChangeStamp(null);
    }

    public void setChangeStamp(ChangeStamp change) {
        if (change == null) {
            m8(0);
            I9(false);
        } else {
            m8(change.getTimestamp());
            I9(change.isDeleted());
        }
    }

    public void setId(String id) {
        f(id);
    }

    public void setName(String name) {
        N6(name);
    }

    /**
     * Stores kind.name(), the exact form that getKind() parses back.
     */
    public void setKind(EntityKind kind) {
        b0(kind.name());
    }

    /**
     * True while the record is a favourite: it carries a change stamp that did not remove it.
     */
    public boolean isActiveOffset() {
        ChangeStamp stamp = getChangeStamp();
        return stamp != null && !stamp.isDeleted();
    }

    public void applyState(ChangeStamp change) {
        setChangeStamp(change);
    }

    public void setEntityId(String id) {
        setId(id);
    }

    public void setNameValue(String name) {
        setName(name);
    }

    public void setTypeFromEnum(EntityKind kind) {
        setKind(kind);
    }

    public void setEntityKind(EntityKind kind) {
        setKind(kind);
    }

    public boolean isVisitedFlag() {
        return G8();
    }

    public void setVisited(boolean visited) {
        Q6(visited);
    }

    public RealmList<ArticleEntity> getItems() {
        return M6();
    }

    public RealmList<ArticleEntity> getScheduleEntries() {
        return M6();
    }

    public String getRelatedEntityRealmId() {
        return na();
    }

    public EntityKind getUserContentType() {
        return getKind();
    }

    public ChangeStamp getState() {
        return getChangeStamp();
    }

    public String getNote() {
        return g4();
    }

    public void setNote(String note) {
        v9(note);
    }

    public String getNotes() {
        return g4();
    }

    public void setNotes(String notes) {
        v9(notes);
    }

    public void setNotesTimestamp(long notesTimestamp) {
        this.noteTimestamp = notesTimestamp;
    }

    public void setDescription(String description) {
        v9(description);
    }

    public long getNoteTimestamp() {
        return noteTimestamp;
    }

    public void setNoteTimestamp(long noteTimestamp) {
        this.noteTimestamp = noteTimestamp;
    }

    public String getContactLookupKey() {
        return contactLookupKey;
    }

    public void setContactLookupKey(String contactLookupKey) {
        this.contactLookupKey = contactLookupKey;
    }

    public long getCalendarEventId() {
        return calendarLookupKey;
    }

    public void setCalendarEventId(long calendarEventId) {
        this.calendarLookupKey = calendarEventId;
    }

    public void setCalendarLookupKey(long calendarLookupKey) {
        this.calendarLookupKey = calendarLookupKey;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setActive(boolean active) {
        e(active);
    }

    public long getOffset() {
        return x8();
    }

    public void setOffset(long offset) {
        m8(offset);
    }

    public void setFavorite(boolean favorite) {
        setFavoriteStatus(favorite);
    }

    public boolean isFavorite() {
        return isActiveOffset();
    }

    /**
     * Stamps the record with the current time, so the change is sent on the next sync.
     */
    public void setFavoriteStatus(boolean favorite) {
        setChangeStamp(new ChangeStamp(System.currentTimeMillis(), !favorite));
    }

    public boolean isVisited() {
        return G8();
    }

    public boolean isEnabled() {
        return Ka();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public int getProgress() {
        return progress;
    }

    public void setReadPercent(int readPercent) {
        this.readPercent = readPercent;
    }
}
