/*
 * Immutable value object for one calendar entry: its time range, title, topic, owner, user id and
 * user pool, plus optional description, location details, organization, participants and
 * participation status. Through builder(), the staged interfaces require ten fields in the order
 * createdAt, end, id, start, title, topicName, updatedAt, user, userId, userPoolName, and each
 * setter throws NullPointerException on null. Only then is BuildStep reached, where the nine
 * optional fields can be set in any order or left null before build(). copyOfBuilder seeds a
 * CopyOfBuilder from an existing entry to produce edited copies. equals and hashCode cover all
 * nineteen fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the CalendarEntry type in your schema. */
public final class CalendarEntry {
  /**
   * All fields are final and assigned once in the constructor. Whether a field may be null is
   * decided by the builder: the nine set only through BuildStep may be null.
   */
  private final Temporal.DateTime createdAt;
  private final String description;
  private final Temporal.DateTime end;
  private final String id;
  private final Boolean isVirtual;
  private final String locationActionParam;
  private final String locationActionType;
  private final String locationName;
  private final String organizationId;
  private final String organizationIdStatus;
  /**
   * Kept as the reference passed in. Because equals and hashCode reach it through its own equals
   * and toString, it affects how entries compare.
   */
  private final ModelCalendarEntryParticipationConnection participants;
  private final Temporal.DateTime start;
  /**
   * Optional: stays null unless status(...) was called on the builder.
   */
  private final CalendarEntryParticipationStatus status;
  private final String title;
  private final String topicName;
  private final Temporal.DateTime updatedAt;
  private final User user;
  private final String userId;
  private final String userPoolName;
  
  /**
   * Parameters follow alphabetical field order, which differs from the builder's stage order; both
   * copyOfBuilder and build must match this order.
   */
  private CalendarEntry(Temporal.DateTime createdAt, String description, Temporal.DateTime end, String id, Boolean isVirtual, String locationActionParam, String locationActionType, String locationName, String organizationId, String organizationIdStatus, ModelCalendarEntryParticipationConnection participants, Temporal.DateTime start, CalendarEntryParticipationStatus status, String title, String topicName, Temporal.DateTime updatedAt, User user, String userId, String userPoolName) {
    this.createdAt = createdAt;
    this.description = description;
    this.end = end;
    this.id = id;
    this.isVirtual = isVirtual;
    this.locationActionParam = locationActionParam;
    this.locationActionType = locationActionType;
    this.locationName = locationName;
    this.organizationId = organizationId;
    this.organizationIdStatus = organizationIdStatus;
    this.participants = participants;
    this.start = start;
    this.status = status;
    this.title = title;
    this.topicName = topicName;
    this.updatedAt = updatedAt;
    this.user = user;
    this.userId = userId;
    this.userPoolName = userPoolName;
  }
  
  public Temporal.DateTime getCreatedAt() {
    return createdAt;
  }
  
  public String getDescription() {
    return description;
  }
  
  public Temporal.DateTime getEnd() {
    return end;
  }
  
  public String getId() {
    return id;
  }
  
  /**
   * May return null when isVirtual was never set. Unboxing the result straight into a boolean
   * would then throw NullPointerException.
   */
  public Boolean getIsVirtual() {
    return isVirtual;
  }
  
  public String getLocationActionParam() {
    return locationActionParam;
  }
  
  public String getLocationActionType() {
    return locationActionType;
  }
  
  public String getLocationName() {
    return locationName;
  }
  
  public String getOrganizationId() {
    return organizationId;
  }
  
  public String getOrganizationIdStatus() {
    return organizationIdStatus;
  }
  
  /**
   * Returns the stored reference itself, so the entry is only as unchangeable as the connection
   * object it holds.
   */
  public ModelCalendarEntryParticipationConnection getParticipants() {
    return participants;
  }
  
  public Temporal.DateTime getStart() {
    return start;
  }
  
  public CalendarEntryParticipationStatus getStatus() {
    return status;
  }
  
  public String getTitle() {
    return title;
  }
  
  public String getTopicName() {
    return topicName;
  }
  
  public Temporal.DateTime getUpdatedAt() {
    return updatedAt;
  }
  
  public User getUser() {
    return user;
  }
  
  public String getUserId() {
    return userId;
  }
  
  public String getUserPoolName() {
    return userPoolName;
  }
  
  /**
   * This follows the same pattern as the other model classes: identity short-cut, exact class
   * check, then a field-by-field comparison.
   */
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      CalendarEntry calendarEntry = (CalendarEntry) obj;
      // The chain short-circuits at the first differing field. For example, two entries whose
      // descriptions are both null still match on that field.
      return ObjectsCompat.equals(getCreatedAt(), calendarEntry.getCreatedAt()) &&
              ObjectsCompat.equals(getDescription(), calendarEntry.getDescription()) &&
              ObjectsCompat.equals(getEnd(), calendarEntry.getEnd()) &&
              ObjectsCompat.equals(getId(), calendarEntry.getId()) &&
              ObjectsCompat.equals(getIsVirtual(), calendarEntry.getIsVirtual()) &&
              ObjectsCompat.equals(getLocationActionParam(), calendarEntry.getLocationActionParam()) &&
              ObjectsCompat.equals(getLocationActionType(), calendarEntry.getLocationActionType()) &&
              ObjectsCompat.equals(getLocationName(), calendarEntry.getLocationName()) &&
              ObjectsCompat.equals(getOrganizationId(), calendarEntry.getOrganizationId()) &&
              ObjectsCompat.equals(getOrganizationIdStatus(), calendarEntry.getOrganizationIdStatus()) &&
              ObjectsCompat.equals(getParticipants(), calendarEntry.getParticipants()) &&
              ObjectsCompat.equals(getStart(), calendarEntry.getStart()) &&
              ObjectsCompat.equals(getStatus(), calendarEntry.getStatus()) &&
              ObjectsCompat.equals(getTitle(), calendarEntry.getTitle()) &&
              ObjectsCompat.equals(getTopicName(), calendarEntry.getTopicName()) &&
              ObjectsCompat.equals(getUpdatedAt(), calendarEntry.getUpdatedAt()) &&
              ObjectsCompat.equals(getUser(), calendarEntry.getUser()) &&
              ObjectsCompat.equals(getUserId(), calendarEntry.getUserId()) &&
              ObjectsCompat.equals(getUserPoolName(), calendarEntry.getUserPoolName());
    }
  }
  
  @Override
   public int hashCode() {
    // Joins the nineteen fields' string forms without separators and hashes the text. For example,
    // a null description and the string "null" produce the same text and therefore the same hash,
    // while equals reports the entries unequal; the hash contract allows this.
    return new StringBuilder()
      .append(getCreatedAt())
      .append(getDescription())
      .append(getEnd())
      .append(getId())
      .append(getIsVirtual())
      .append(getLocationActionParam())
      .append(getLocationActionType())
      .append(getLocationName())
      .append(getOrganizationId())
      .append(getOrganizationIdStatus())
      .append(getParticipants())
      .append(getStart())
      .append(getStatus())
      .append(getTitle())
      .append(getTopicName())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .append(getUserPoolName())
      .toString()
      .hashCode();
  }
  
  /**
   * Starts the required chain at createdAt, so none of the optional setters can be reached before
   * all ten required fields are set.
   */
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  /** Returns a builder pre-filled with this instance's values; required fields must be non-null. */
  public CopyOfBuilder copyOfBuilder() {
    // Nineteen arguments, many of them adjacent Strings, must follow the CopyOfBuilder
    // constructor's order. A swap such as locationActionParam with locationActionType compiles and
    // silently exchanges the two values.
    return new CopyOfBuilder(createdAt,
      description,
      end,
      id,
      isVirtual,
      locationActionParam,
      locationActionType,
      locationName,
      organizationId,
      organizationIdStatus,
      participants,
      start,
      status,
      title,
      topicName,
      updatedAt,
      user,
      userId,
      userPoolName);
  }
  /**
   * First required stage; each required stage returns the next in the fixed order, ending with
   * UserPoolNameStep.
   */
  public interface CreatedAtStep {
    EndStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface EndStep {
    IdStep end(Temporal.DateTime end);
  }
  

  public interface IdStep {
    StartStep id(String id);
  }
  

  public interface StartStep {
    TitleStep start(Temporal.DateTime start);
  }
  

  public interface TitleStep {
    TopicNameStep title(String title);
  }
  

  public interface TopicNameStep {
    UpdatedAtStep topicName(String topicName);
  }
  

  public interface UpdatedAtStep {
    UserStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  public interface UserStep {
    UserIdStep user(User user);
  }
  

  public interface UserIdStep {
    UserPoolNameStep userId(String userId);
  }
  

  /**
   * Last required stage: setting userPoolName unlocks BuildStep and with it the optional setters.
   */
  public interface UserPoolNameStep {
    BuildStep userPoolName(String userPoolName);
  }
  

  /**
   * Each optional setter returns BuildStep, so it can be called any number of times, in any order,
   * or not at all; the last call for a field wins. build() can be called at any point from here.
   */
  public interface BuildStep {
    CalendarEntry build();
    BuildStep description(String description);
    BuildStep isVirtual(Boolean isVirtual);
    BuildStep locationActionParam(String locationActionParam);
    BuildStep locationActionType(String locationActionType);
    BuildStep locationName(String locationName);
    BuildStep organizationId(String organizationId);
    BuildStep organizationIdStatus(String organizationIdStatus);
    BuildStep participants(ModelCalendarEntryParticipationConnection participants);
    BuildStep status(CalendarEntryParticipationStatus status);
  }
  

  /**
   * One mutable object plays every stage, returning this from each setter; the interface return
   * types only limit what the caller sees next.
   */
  public static class Builder implements CreatedAtStep, EndStep, IdStep, StartStep, TitleStep, TopicNameStep, UpdatedAtStep, UserStep, UserIdStep, UserPoolNameStep, BuildStep {
    /**
     * The builder's field declaration order does not matter; values are matched to the constructor
     * by name in build().
     */
    private String id;
  private Temporal.DateTime end;
  private Temporal.DateTime start;
  private String title;
  private String topicName;
  private Temporal.DateTime updatedAt;
  private User user;
  private String userId;
  private String userPoolName;
    private Temporal.DateTime createdAt;
    private String description;
    private Boolean isVirtual;
    private String locationActionParam;
    private String locationActionType;
    private String locationName;
    private String organizationId;
    private String organizationIdStatus;
    private ModelCalendarEntryParticipationConnection participants;
    private CalendarEntryParticipationStatus status;
    /**
     * Leaves every field null; builder() starts from here.
     */
    public Builder() {
    }
    
    @Override
     public CalendarEntry build() {
        
        // Hands over the collected values without further checks, so any optional field never set
        // ends up null in the entry.
        return new CalendarEntry(
          createdAt,
          description,
          end,
          id,
          isVirtual,
          locationActionParam,
          locationActionType,
          locationName,
          organizationId,
          organizationIdStatus,
          participants,
          start,
          status,
          title,
          topicName,
          updatedAt,
          user,
          userId,
          userPoolName);
    }
    
    @Override
     public EndStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public BuildStep description(String description) {
        // No null check is made, so passing null clears a description that was set earlier or
        // copied in by copyOfBuilder.
        this.description = description;
        return this;
    }
    
    @Override
     public IdStep end(Temporal.DateTime end) {
        Objects.requireNonNull(end);
        this.end = end;
        return this;
    }
    
    @Override
     public StartStep id(String id) {
        // A null id throws here, before the builder advances to the start stage.
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep isVirtual(Boolean isVirtual) {
        // Accepts null, which leaves the entry's isVirtual unknown rather than false.
        this.isVirtual = isVirtual;
        return this;
    }
    
    @Override
     public BuildStep locationActionParam(String locationActionParam) {
        this.locationActionParam = locationActionParam;
        return this;
    }
    
    @Override
     public BuildStep locationActionType(String locationActionType) {
        this.locationActionType = locationActionType;
        return this;
    }
    
    @Override
     public BuildStep locationName(String locationName) {
        this.locationName = locationName;
        return this;
    }
    
    @Override
     public BuildStep organizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }
    
    @Override
     public BuildStep organizationIdStatus(String organizationIdStatus) {
        this.organizationIdStatus = organizationIdStatus;
        return this;
    }
    
    @Override
     public BuildStep participants(ModelCalendarEntryParticipationConnection participants) {
        // Stores the given reference as is; the built entry shares this same object.
        this.participants = participants;
        return this;
    }
    
    @Override
     public TitleStep start(Temporal.DateTime start) {
        // Only non-null is checked; neither this setter nor build compares start with end.
        Objects.requireNonNull(start);
        this.start = start;
        return this;
    }
    
    @Override
     public BuildStep status(CalendarEntryParticipationStatus status) {
        this.status = status;
        return this;
    }
    
    @Override
     public TopicNameStep title(String title) {
        // Required: a null title stops the chain here, before topicName can be set.
        Objects.requireNonNull(title);
        this.title = title;
        return this;
    }
    
    @Override
     public UpdatedAtStep topicName(String topicName) {
        Objects.requireNonNull(topicName);
        this.topicName = topicName;
        return this;
    }
    
    @Override
     public UserStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public UserIdStep user(User user) {
        Objects.requireNonNull(user);
        this.user = user;
        return this;
    }
    
    @Override
     public UserPoolNameStep userId(String userId) {
        Objects.requireNonNull(userId);
        this.userId = userId;
        return this;
    }
    
    @Override
     public BuildStep userPoolName(String userPoolName) {
        // Last required setter: after its check, the same builder is returned typed as BuildStep.
        Objects.requireNonNull(userPoolName);
        this.userPoolName = userPoolName;
        return this;
    }
    
    /**
     * Private constructor that seeds all nineteen fields at once, including nulls in optional
     * ones. Only CopyOfBuilder calls it, through super.
     */
    private Builder(Temporal.DateTime createdAt, String description, Temporal.DateTime end, String id, Boolean isVirtual, String locationActionParam, String locationActionType, String locationName, String organizationId, String organizationIdStatus, ModelCalendarEntryParticipationConnection participants, Temporal.DateTime start, CalendarEntryParticipationStatus status, String title, String topicName, Temporal.DateTime updatedAt, User user, String userId, String userPoolName) {
      this.createdAt = createdAt;
      this.description = description;
      this.end = end;
      this.id = id;
      this.isVirtual = isVirtual;
      this.locationActionParam = locationActionParam;
      this.locationActionType = locationActionType;
      this.locationName = locationName;
      this.organizationId = organizationId;
      this.organizationIdStatus = organizationIdStatus;
      this.participants = participants;
      this.start = start;
      this.status = status;
      this.title = title;
      this.topicName = topicName;
      this.updatedAt = updatedAt;
      this.user = user;
      this.userId = userId;
      this.userPoolName = userPoolName;
    }
  }
  

  /**
   * An inner class, so it exists only through copyOfBuilder on an entry. Its overrides return
   * CopyOfBuilder, so required and optional fields alike can be changed in any order before
   * build().
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Temporal.DateTime createdAt, String description, Temporal.DateTime end, String id, Boolean isVirtual, String locationActionParam, String locationActionType, String locationName, String organizationId, String organizationIdStatus, ModelCalendarEntryParticipationConnection participants, Temporal.DateTime start, CalendarEntryParticipationStatus status, String title, String topicName, Temporal.DateTime updatedAt, User user, String userId, String userPoolName) {
      super(createdAt, description, end, id, isVirtual, locationActionParam, locationActionType, locationName, organizationId, organizationIdStatus, participants, start, status, title, topicName, updatedAt, user, userId, userPoolName);
      // Only the ten required fields are checked; the nine optional ones may legitimately arrive
      // as null from the source entry.
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(end);
      Objects.requireNonNull(id);
      Objects.requireNonNull(start);
      Objects.requireNonNull(title);
      Objects.requireNonNull(topicName);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
      Objects.requireNonNull(userPoolName);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder description(String description) {
      // Null passes through to the optional setter, which stores it, so a copy can drop a
      // description the source entry had.
      return (CopyOfBuilder) super.description(description);
    }
    
    @Override
     public CopyOfBuilder end(Temporal.DateTime end) {
      return (CopyOfBuilder) super.end(end);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      // A null id throws here too, because the inherited required setter keeps its requireNonNull.
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder isVirtual(Boolean isVirtual) {
      return (CopyOfBuilder) super.isVirtual(isVirtual);
    }
    
    @Override
     public CopyOfBuilder locationActionParam(String locationActionParam) {
      return (CopyOfBuilder) super.locationActionParam(locationActionParam);
    }
    
    @Override
     public CopyOfBuilder locationActionType(String locationActionType) {
      return (CopyOfBuilder) super.locationActionType(locationActionType);
    }
    
    @Override
     public CopyOfBuilder locationName(String locationName) {
      return (CopyOfBuilder) super.locationName(locationName);
    }
    
    @Override
     public CopyOfBuilder organizationId(String organizationId) {
      return (CopyOfBuilder) super.organizationId(organizationId);
    }
    
    @Override
     public CopyOfBuilder organizationIdStatus(String organizationIdStatus) {
      return (CopyOfBuilder) super.organizationIdStatus(organizationIdStatus);
    }
    
    @Override
     public CopyOfBuilder participants(ModelCalendarEntryParticipationConnection participants) {
      // The copy starts out sharing the source entry's participants reference until this replaces
      // it.
      return (CopyOfBuilder) super.participants(participants);
    }
    
    @Override
     public CopyOfBuilder start(Temporal.DateTime start) {
      return (CopyOfBuilder) super.start(start);
    }
    
    @Override
     public CopyOfBuilder status(CalendarEntryParticipationStatus status) {
      return (CopyOfBuilder) super.status(status);
    }
    
    @Override
     public CopyOfBuilder title(String title) {
      return (CopyOfBuilder) super.title(title);
    }
    
    @Override
     public CopyOfBuilder topicName(String topicName) {
      return (CopyOfBuilder) super.topicName(topicName);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder user(User user) {
      return (CopyOfBuilder) super.user(user);
    }
    
    @Override
     public CopyOfBuilder userId(String userId) {
      return (CopyOfBuilder) super.userId(userId);
    }
    
    @Override
     public CopyOfBuilder userPoolName(String userPoolName) {
      // Building from this copy never alters the source entry, whose fields are final; build()
      // returns a separate CalendarEntry.
      return (CopyOfBuilder) super.userPoolName(userPoolName);
    }
  }
}
