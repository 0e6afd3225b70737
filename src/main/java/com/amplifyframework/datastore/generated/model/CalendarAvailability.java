/*
 * Immutable value object for one availability window of a user: the window's start and end, an
 * availability flag, ids and timestamps. Through builder(), the staged interfaces require all
 * eight fields in a fixed order: available, createdAt, end, id, start, updatedAt, user, userId.
 * Only after userId does build() become reachable, and each stage setter throws
 * NullPointerException on null. copyOfBuilder seeds a CopyOfBuilder with an instance's current
 * values so an edited copy can be built. equals compares all eight fields, and hashCode hashes
 * their concatenated string forms.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the CalendarAvailability type in your schema. */
public final class CalendarAvailability {
  /**
   * The fields are final and set only by the private constructor, which does no null checks of its
   * own; the builders do the checking.
   */
  private final Boolean available;
  private final Temporal.DateTime createdAt;
  private final Temporal.DateTime end;
  private final String id;
  private final Temporal.DateTime start;
  private final Temporal.DateTime updatedAt;
  private final User user;
  private final String userId;
  
  /**
   * Private, so instances come only from Builder.build().
   */
  private CalendarAvailability(Boolean available, Temporal.DateTime createdAt, Temporal.DateTime end, String id, Temporal.DateTime start, Temporal.DateTime updatedAt, User user, String userId) {
    this.available = available;
    this.createdAt = createdAt;
    this.end = end;
    this.id = id;
    this.start = start;
    this.updatedAt = updatedAt;
    this.user = user;
    this.userId = userId;
  }
  
  public Boolean getAvailable() {
    return available;
  }
  
  public Temporal.DateTime getCreatedAt() {
    return createdAt;
  }
  
  public Temporal.DateTime getEnd() {
    return end;
  }
  
  public String getId() {
    return id;
  }
  
  public Temporal.DateTime getStart() {
    return start;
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
  
  /**
   * The getClass comparison stands in for instanceof; because the class is final, only another
   * CalendarAvailability passes. Fields are then compared one by one with ObjectsCompat.equals,
   * which treats two nulls as equal.
   */
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      CalendarAvailability calendarAvailability = (CalendarAvailability) obj;
      return ObjectsCompat.equals(getAvailable(), calendarAvailability.getAvailable()) &&
              ObjectsCompat.equals(getCreatedAt(), calendarAvailability.getCreatedAt()) &&
              ObjectsCompat.equals(getEnd(), calendarAvailability.getEnd()) &&
              ObjectsCompat.equals(getId(), calendarAvailability.getId()) &&
              ObjectsCompat.equals(getStart(), calendarAvailability.getStart()) &&
              ObjectsCompat.equals(getUpdatedAt(), calendarAvailability.getUpdatedAt()) &&
              ObjectsCompat.equals(getUser(), calendarAvailability.getUser()) &&
              ObjectsCompat.equals(getUserId(), calendarAvailability.getUserId());
    }
  }
  
  /**
   * Appends each field's string form in a fixed order and hashes the result. A null field adds the
   * text "null", so a partly filled instance still hashes without throwing.
   */
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getAvailable())
      .append(getCreatedAt())
      .append(getEnd())
      .append(getId())
      .append(getStart())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .toString()
      .hashCode();
  }
  
  /**
   * The builder is returned typed as the first stage, so available(...) is the only call the
   * caller can make next.
   */
  public static AvailableStep builder() {
      return new Builder();
  }
  
  /** Returns a builder pre-filled with this instance's values; every field must be non-null. */
  public CopyOfBuilder copyOfBuilder() {
    // Arguments must follow the constructor order exactly. Several parameters share a type
    // (createdAt, end, start, updatedAt), so swapping two of them would still compile and would
    // silently exchange their values.
    return new CopyOfBuilder(available,
      createdAt,
      end,
      id,
      start,
      updatedAt,
      user,
      userId);
  }
  /**
   * Each stage interface declares one setter that returns the next stage, chaining from available
   * through userId to BuildStep.
   */
  public interface AvailableStep {
    CreatedAtStep available(Boolean available);
  }
  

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
    UpdatedAtStep start(Temporal.DateTime start);
  }
  

  public interface UpdatedAtStep {
    UserStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  public interface UserStep {
    UserIdStep user(User user);
  }
  

  public interface UserIdStep {
    BuildStep userId(String userId);
  }
  

  public interface BuildStep {
    CalendarAvailability build();
  }
  

  /**
   * One mutable Builder implements every stage and returns itself from each setter. The stage
   * return types only narrow what the caller may call next.
   */
  public static class Builder implements AvailableStep, CreatedAtStep, EndStep, IdStep, StartStep, UpdatedAtStep, UserStep, UserIdStep, BuildStep {
    private String id;
  private Boolean available;
  private Temporal.DateTime createdAt;
  private Temporal.DateTime end;
  private Temporal.DateTime start;
  private Temporal.DateTime updatedAt;
  private User user;
  private String userId;
    public Builder() {
    }
    
    /**
     * Passes the collected values straight to the constructor with no checks. On the staged path,
     * every value has already passed requireNonNull.
     */
    @Override
     public CalendarAvailability build() {
        
        return new CalendarAvailability(
          available,
          createdAt,
          end,
          id,
          start,
          updatedAt,
          user,
          userId);
    }
    
    @Override
     public CreatedAtStep available(Boolean available) {
        // The null check comes before the assignment, so a rejected call leaves the previously
        // stored value in place.
        Objects.requireNonNull(available);
        this.available = available;
        return this;
    }
    
    @Override
     public EndStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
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
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public UpdatedAtStep start(Temporal.DateTime start) {
        Objects.requireNonNull(start);
        this.start = start;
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
     public BuildStep userId(String userId) {
        Objects.requireNonNull(userId);
        this.userId = userId;
        return this;
    }
    
    /**
     * Private constructor that seeds all eight fields at once. CopyOfBuilder reaches it through
     * super, which is allowed because both classes are nested in the same top-level class.
     */
    private Builder(Boolean available, Temporal.DateTime createdAt, Temporal.DateTime end, String id, Temporal.DateTime start, Temporal.DateTime updatedAt, User user, String userId) {
      this.available = available;
      this.createdAt = createdAt;
      this.end = end;
      this.id = id;
      this.start = start;
      this.updatedAt = updatedAt;
      this.user = user;
      this.userId = userId;
    }
  }
  

  /**
   * An inner (non-static) class, so it can only be created through an instance, here by
   * copyOfBuilder. Its overrides narrow every setter's return type to CopyOfBuilder, so any field
   * can be replaced in any order before build().
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Boolean available, Temporal.DateTime createdAt, Temporal.DateTime end, String id, Temporal.DateTime start, Temporal.DateTime updatedAt, User user, String userId) {
      super(available, createdAt, end, id, start, updatedAt, user, userId);
      // These checks run after super has stored the values. Any null argument throws before the
      // builder ever reaches the caller.
      Objects.requireNonNull(available);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(end);
      Objects.requireNonNull(id);
      Objects.requireNonNull(start);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
    }
    
    @Override
     public CopyOfBuilder available(Boolean available) {
      // The cast always holds because the inherited setter returns this, which is this
      // CopyOfBuilder.
      return (CopyOfBuilder) super.available(available);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder end(Temporal.DateTime end) {
      return (CopyOfBuilder) super.end(end);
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
  }
}
