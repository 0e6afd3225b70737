/*
 * An immutable record of one user's participation in a calendar entry, built only through a chain
 * of step interfaces that forces every required value to be supplied in a fixed order. `builder()`
 * hands out a Builder typed as the first step. Each step method rejects null and returns the next
 * step type, so `build()` only becomes reachable after `userIdStatus`. `copyOfBuilder()` seeds a
 * CopyOfBuilder with an existing instance's values so that single fields can be replaced before
 * building a new instance. `equals` and `hashCode` both cover all ten fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the CalendarEntryParticipation type in your schema. */
@SuppressWarnings("all")
public final class CalendarEntryParticipation {
  /**
   * The one optional field: it is set only through `BuildStep.calendarEntry`, which accepts null,
   * so it can stay null in a built instance.
   */
  private final CalendarEntry calendarEntry;
  /**
   * This and every field after it are supplied through a required builder step that throws
   * NullPointerException on null.
   */
  private final String calendarEntryId;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final Temporal.DateTime start;
  private final CalendarEntryParticipationStatus status;
  private final Temporal.DateTime updatedAt;
  private final User user;
  private final String userId;
  private final String userIdStatus;
  public CalendarEntry getCalendarEntry() {
      return calendarEntry;
  }
  
  public String getCalendarEntryId() {
      return calendarEntryId;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getId() {
      return id;
  }
  
  public Temporal.DateTime getStart() {
      return start;
  }
  
  public CalendarEntryParticipationStatus getStatus() {
      return status;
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
  
  public String getUserIdStatus() {
      return userIdStatus;
  }
  
  /**
   * Performs no validation of its own; the non-null rules are enforced by the builder setters, and
   * this constructor is reachable only from `Builder.build()`.
   */
  private CalendarEntryParticipation(CalendarEntry calendarEntry, String calendarEntryId, Temporal.DateTime createdAt, String id, Temporal.DateTime start, CalendarEntryParticipationStatus status, Temporal.DateTime updatedAt, User user, String userId, String userIdStatus) {
    this.calendarEntry = calendarEntry;
    this.calendarEntryId = calendarEntryId;
    this.createdAt = createdAt;
    this.id = id;
    this.start = start;
    this.status = status;
    this.updatedAt = updatedAt;
    this.user = user;
    this.userId = userId;
    this.userIdStatus = userIdStatus;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      CalendarEntryParticipation calendarEntryParticipation = (CalendarEntryParticipation) obj;
      // `ObjectsCompat.equals` treats two nulls as equal, so two instances with no calendarEntry
      // can still match; the nested CalendarEntry and User are compared through their own
      // `equals`.
      return ObjectsCompat.equals(getCalendarEntry(), calendarEntryParticipation.getCalendarEntry()) &&
              ObjectsCompat.equals(getCalendarEntryId(), calendarEntryParticipation.getCalendarEntryId()) &&
              ObjectsCompat.equals(getCreatedAt(), calendarEntryParticipation.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), calendarEntryParticipation.getId()) &&
              ObjectsCompat.equals(getStart(), calendarEntryParticipation.getStart()) &&
              ObjectsCompat.equals(getStatus(), calendarEntryParticipation.getStatus()) &&
              ObjectsCompat.equals(getUpdatedAt(), calendarEntryParticipation.getUpdatedAt()) &&
              ObjectsCompat.equals(getUser(), calendarEntryParticipation.getUser()) &&
              ObjectsCompat.equals(getUserId(), calendarEntryParticipation.getUserId()) &&
              ObjectsCompat.equals(getUserIdStatus(), calendarEntryParticipation.getUserIdStatus());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated string forms of all fields with no separator, so different values
    // can collide. For example, userId "ab" with userIdStatus "c" and userId "a" with userIdStatus
    // "bc" give the same string and hash, while `equals` still tells them apart.
    return new StringBuilder()
      .append(getCalendarEntry())
      .append(getCalendarEntryId())
      .append(getCreatedAt())
      .append(getId())
      .append(getStart())
      .append(getStatus())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .append(getUserIdStatus())
      .toString()
      .hashCode();
  }
  
  /**
   * The return type exposes only `calendarEntryId`, which starts the fixed step order.
   */
  public static CalendarEntryIdStep builder() {
      return new Builder();
  }
  
  /**
   * Passes every current field value to the copy, including a null calendarEntry.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(calendarEntry,
      calendarEntryId,
      createdAt,
      id,
      start,
      status,
      updatedAt,
      user,
      userId,
      userIdStatus);
  }
  /**
   * Each step interface has one method whose return type is the next step, so the compiler
   * enforces the order: calendarEntryId, createdAt, id, start, status, updatedAt, user, userId,
   * userIdStatus.
   */
  public interface CalendarEntryIdStep {
    CreatedAtStep calendarEntryId(String calendarEntryId);
  }
  

  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    StartStep id(String id);
  }
  

  public interface StartStep {
    StatusStep start(Temporal.DateTime start);
  }
  

  public interface StatusStep {
    UpdatedAtStep status(CalendarEntryParticipationStatus status);
  }
  

  public interface UpdatedAtStep {
    UserStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  public interface UserStep {
    UserIdStep user(User user);
  }
  

  public interface UserIdStep {
    UserIdStatusStep userId(String userId);
  }
  

  public interface UserIdStatusStep {
    BuildStep userIdStatus(String userIdStatus);
  }
  

  /**
   * The final step: `calendarEntry` returns BuildStep again, so it may be called any number of
   * times (the last value wins) before `build()`.
   */
  public interface BuildStep {
    CalendarEntryParticipation build();
    BuildStep calendarEntry(CalendarEntry calendarEntry);
  }
  

  /**
   * A single mutable object plays every step role and returns itself from each setter. A caller
   * holding the Builder type directly sees all setters and `build()` at once, so only the step
   * types guarantee that required fields were set.
   */
  public static class Builder implements CalendarEntryIdStep, CreatedAtStep, IdStep, StartStep, StatusStep, UpdatedAtStep, UserStep, UserIdStep, UserIdStatusStep, BuildStep {
    private CalendarEntry calendarEntry;
    private String calendarEntryId;
    private Temporal.DateTime createdAt;
    private String id;
    private Temporal.DateTime start;
    private CalendarEntryParticipationStatus status;
    private Temporal.DateTime updatedAt;
    private User user;
    private String userId;
    private String userIdStatus;
    public Builder() {
      
    }
    
    /**
     * Used by CopyOfBuilder to preload values; it performs no null checks itself.
     */
    private Builder(CalendarEntry calendarEntry, String calendarEntryId, Temporal.DateTime createdAt, String id, Temporal.DateTime start, CalendarEntryParticipationStatus status, Temporal.DateTime updatedAt, User user, String userId, String userIdStatus) {
      this.calendarEntry = calendarEntry;
      this.calendarEntryId = calendarEntryId;
      this.createdAt = createdAt;
      this.id = id;
      this.start = start;
      this.status = status;
      this.updatedAt = updatedAt;
      this.user = user;
      this.userId = userId;
      this.userIdStatus = userIdStatus;
    }
    
    @Override
     public CalendarEntryParticipation build() {
        // Each call creates a new instance from the builder's current values, so one builder can
        // produce several instances.
        return new CalendarEntryParticipation(
          calendarEntry,
          calendarEntryId,
          createdAt,
          id,
          start,
          status,
          updatedAt,
          user,
          userId,
          userIdStatus);
    }
    
    @Override
     public BuildStep calendarEntry(CalendarEntry calendarEntry) {
        // Null is accepted here, which clears any earlier calendarEntry.
        this.calendarEntry = calendarEntry;
        return this;
    }
    
    @Override
     public CreatedAtStep calendarEntryId(String calendarEntryId) {
        // The check runs before the assignment, so a rejected null leaves the builder's earlier
        // value in place.
        Objects.requireNonNull(calendarEntryId);
        this.calendarEntryId = calendarEntryId;
        return this;
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public StartStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public StatusStep start(Temporal.DateTime start) {
        Objects.requireNonNull(start);
        this.start = start;
        return this;
    }
    
    @Override
     public UpdatedAtStep status(CalendarEntryParticipationStatus status) {
        Objects.requireNonNull(status);
        this.status = status;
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
     public UserIdStatusStep userId(String userId) {
        Objects.requireNonNull(userId);
        this.userId = userId;
        return this;
    }
    
    @Override
     public BuildStep userIdStatus(String userIdStatus) {
        // Completing this last required step is what unlocks `build()`.
        Objects.requireNonNull(userIdStatus);
        this.userIdStatus = userIdStatus;
        return this;
    }
  }
  

  /**
   * A non-static inner class whose instances are created through `copyOfBuilder()` on an existing
   * participation. Its overrides return CopyOfBuilder, so all setters can be chained in any order
   * rather than following the step sequence.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(CalendarEntry calendarEntry, String calendarEntryId, Temporal.DateTime createdAt, String id, Temporal.DateTime start, CalendarEntryParticipationStatus status, Temporal.DateTime updatedAt, User user, String userId, String userIdStatus) {
      super(calendarEntry, calendarEntryId, createdAt, id, start, status, updatedAt, user, userId, userIdStatus);
      // These checks run after `super` has stored the values. Copying an instance whose required
      // fields are null therefore throws here, while a null calendarEntry is allowed.
      Objects.requireNonNull(calendarEntryId);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(start);
      Objects.requireNonNull(status);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
      Objects.requireNonNull(userIdStatus);
    }
    
    @Override
     public CopyOfBuilder calendarEntry(CalendarEntry calendarEntry) {
      // The cast holds because the superclass setter returns `this`, which is this CopyOfBuilder.
      return (CopyOfBuilder) super.calendarEntry(calendarEntry);
    }
    
    @Override
     public CopyOfBuilder calendarEntryId(String calendarEntryId) {
      return (CopyOfBuilder) super.calendarEntryId(calendarEntryId);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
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
     public CopyOfBuilder userIdStatus(String userIdStatus) {
      return (CopyOfBuilder) super.userIdStatus(userIdStatus);
    }
  }
  
}
