/*
 * Stores one user-linked record in Realm: its id, kind, notes, article list, flag bitmask,
 * confirmation mark and a favourite change stamp. The stamp is kept in two fields,
 * favoriteTimestamp and enabled, which getChangeStamp and setChangeStamp pack and unpack, and the
 * favourite checks read from them. Many public methods are aliases over the same field, such as
 * getName and getRelatedEntityRealmId, or getNote and getNotes.
 */
package app.data.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_data_entity_EntityRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import model.EntityKind;

import repository.Entity;

import sync.ChangeStamp;

public class EntityRecord extends RealmObject implements Entity, app_data_entity_EntityRecordRealmProxyInterface {

    public String notes;
    public String label;
    public long position;
    /**
     * Articles linked to this record; addItem, removeItem, hasItems and hasItemAt need it to be
     * non-null.
     */
    public RealmList<ArticleEntity> items;
    public long sequence;
    public boolean viewed;
    /**
     * Primary key returned by getId; EntityRepository looks records up by this field.
     */
    @PrimaryKey
    String realmId;
    String typeString;
    String relatedEntityRealmId;
    public int priority;
    int sortOrder;
    /**
     * Time of the last favourite change, where 0 means there is no change stamp; together with
     * enabled it makes up the ChangeStamp.
     */
    long favoriteTimestamp;
    /**
     * Holds the stamp's deleted state rather than a general on/off switch, because setChangeStamp
     * stores isDeleted() here.
     */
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
    public String realmGet$realmId() {
        return realmId;
    }

    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }

    @Override
    public String realmGet$typeString() {
        return typeString;
    }

    @Override
    public void realmSet$typeString(String typeString) {
        this.typeString = typeString;
    }

    @Override
    public String realmGet$relatedEntityRealmId() {
        return relatedEntityRealmId;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$relatedEntityRealmId(String relatedEntityRealmId) {
        this.relatedEntityRealmId = relatedEntityRealmId;
    }

    @Override
    public int realmGet$priority() {
        return priority;
    }

    @Override
    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    /**
     * The repositories store their flag bitmask through realmSet$sortOrder, so it is kept in
     * sortOrder.
     */
    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public long realmGet$favoriteTimestamp() {
        return favoriteTimestamp;
    }

    @Override
    public void realmSet$favoriteTimestamp(long favoriteTimestamp) {
        this.favoriteTimestamp = favoriteTimestamp;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean realmGet$confirmed() {
        return confirmed;
    }

    /**
     * Sets confirmed. EntityRepository sets it true on save and on every lookup.
     */
    @Override
    public void realmSet$confirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public long realmGet$sequence() {
        return sequence;
    }

    @Override
    public void realmSet$sequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public long realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(long position) {
        this.position = position;
    }

    @Override
    public boolean realmGet$viewed() {
        return viewed;
    }

    @Override
    public void realmSet$viewed(boolean viewed) {
        this.viewed = viewed;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList<ArticleEntity> items) {
        this.items = items;
    }

    @Override
    public String getId() {
        return realmGet$realmId();
    }

    /**
     * Skips an article already in the list, as judged by RealmList.contains, and reports whether
     * it was added.
     */
    public boolean addItem(ArticleEntity item) {
        if (!realmGet$items().contains(item)) {
            realmGet$items().add(item);
            return true;
        }
        return false;
    }

    public ChangeStamp getChangeStamp() {
        // Only a timestamp of exactly 0 means no stamp; any other value, even a negative one,
        // yields a ChangeStamp built from the timestamp and the enabled field.
        return realmGet$favoriteTimestamp() == 0 ? null : new ChangeStamp(realmGet$favoriteTimestamp(), realmGet$enabled());
    }

    public String getName() {
        // Returns relatedEntityRealmId, the same field that getRelatedEntityRealmId returns and
        // setName writes.
        return realmGet$relatedEntityRealmId();
    }

    public EntityKind getKind() {
        // Enum.valueOf throws IllegalArgumentException when the stored name matches no EntityKind,
        // and NullPointerException when no name is stored.
        return EntityKind.valueOf(realmGet$typeString());
    }

    public boolean hasPendingChange() {
        // Reads the fields directly: true when the timestamp is positive and enabled is false. A
        // non-deleted stamp stored at time t gives t > 0 and !false, so true; a deleted stamp sets
        // enabled to true, so false.
        return realmGet$favoriteTimestamp() > 0 && !realmGet$enabled();
    }

    public boolean hasItems() {
        return !realmGet$items().isEmpty();
    }

    public boolean hasItemAt(Date date) {
        for (ArticleEntity articleEntity : (RealmList<ArticleEntity>) realmGet$items()) {
            // Uses Date.equals, so only an exact millisecond match counts; each article's date
            // must be non-null.
            if (articleEntity.realmGet$date().equals(date)) {
                return true;
            }
        }
        return false;
    }

    public boolean removeItem(ArticleEntity item) {
        return realmGet$items().remove(item);
    }

    /**
     * Drops what the user added to the entity: the note and the favorite mark.
     */
    public void clearUserData() {
        // Afterwards getChangeStamp returns null and isFavorite returns false.
        setNotes(null);
        setNoteTimestamp(0);
        setChangeStamp(null);
    }

    public void setChangeStamp(ChangeStamp change) {
        // A null stamp clears both fields, which getChangeStamp then reads as no stamp.
        if (change == null) {
            realmSet$favoriteTimestamp(0);
            realmSet$enabled(false);
        } else {
            realmSet$favoriteTimestamp(change.getTimestamp());
            // The stamp's deleted state goes into enabled, which getChangeStamp later passes back
            // as the second constructor argument.
            realmSet$enabled(change.isDeleted());
        }
    }

    public void setId(String id) {
        realmSet$realmId(id);
    }

    public void setName(String name) {
        realmSet$relatedEntityRealmId(name);
    }

    public void setKind(EntityKind kind) {
        // Stores the enum name so that getKind can restore it with valueOf; a null kind throws
        // NullPointerException.
        realmSet$typeString(kind.name());
    }

    /**
     * True while the record is a favourite: it carries a change stamp that did not remove it.
     */
    public boolean isActiveOffset() {
        // Goes through getChangeStamp, so a zero timestamp reads as not a favourite.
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
        return realmGet$viewed();
    }

    public void setVisited(boolean visited) {
        realmSet$viewed(visited);
    }

    public RealmList<ArticleEntity> getItems() {
        return realmGet$items();
    }

    public RealmList<ArticleEntity> getScheduleEntries() {
        return realmGet$items();
    }

    public String getRelatedEntityRealmId() {
        return realmGet$relatedEntityRealmId();
    }

    public EntityKind getUserContentType() {
        return getKind();
    }

    public ChangeStamp getState() {
        return getChangeStamp();
    }

    public String getNote() {
        return realmGet$notes();
    }

    public void setNote(String note) {
        realmSet$notes(note);
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public void setNotes(String notes) {
        realmSet$notes(notes);
    }

    public void setNotesTimestamp(long notesTimestamp) {
        // Writes the same field as setNoteTimestamp.
        this.noteTimestamp = notesTimestamp;
    }

    public void setDescription(String description) {
        // Writes notes, the same field that getNote and getNotes read.
        realmSet$notes(description);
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
        // Reads calendarLookupKey, which setCalendarEventId and setCalendarLookupKey both write.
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
        // Writes the confirmed mark, not the enabled field.
        realmSet$confirmed(active);
    }

    public long getOffset() {
        // Returns the raw favourite timestamp; setOffset writes it without touching enabled.
        return realmGet$favoriteTimestamp();
    }

    public void setOffset(long offset) {
        realmSet$favoriteTimestamp(offset);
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
        // Passes !favorite as the second ChangeStamp argument, the same position that
        // getChangeStamp fills from enabled.
        setChangeStamp(new ChangeStamp(System.currentTimeMillis(), !favorite));
    }

    public boolean isVisited() {
        return realmGet$viewed();
    }

    public boolean isEnabled() {
        return realmGet$enabled();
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
