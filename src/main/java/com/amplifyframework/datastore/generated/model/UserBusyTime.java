/*
 * Holds one busy interval for a user as an immutable value made of end, start and userId, all
 * three of which are required. builder() leads through EndStep, StartStep and UserIdStep, each
 * rejecting null, to a BuildStep that offers only build(). copyOfBuilder() loads the same values
 * so that any of them can be replaced before a new instance is built.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the UserBusyTime type in your schema. */
@SuppressWarnings("all")
public final class UserBusyTime {
  private final Temporal.DateTime end;
  private final Temporal.DateTime start;
  private final String userId;
  public Temporal.DateTime getEnd() {
      return end;
  }
  
  public Temporal.DateTime getStart() {
      return start;
  }
  
  public String getUserId() {
      return userId;
  }
  
  private UserBusyTime(Temporal.DateTime end, Temporal.DateTime start, String userId) {
    this.end = end;
    this.start = start;
    this.userId = userId;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      UserBusyTime userBusyTime = (UserBusyTime) obj;
      // Returns true only for another UserBusyTime whose end, start and userId all match under
      // ObjectsCompat.equals.
      return ObjectsCompat.equals(getEnd(), userBusyTime.getEnd()) &&
              ObjectsCompat.equals(getStart(), userBusyTime.getStart()) &&
              ObjectsCompat.equals(getUserId(), userBusyTime.getUserId());
      }
  }
  
  @Override
   public int hashCode() {
    // Joins the string forms of end, start and userId in that order, with no separator, and hashes
    // the result.
    return new StringBuilder()
      .append(getEnd())
      .append(getStart())
      .append(getUserId())
      .toString()
      .hashCode();
  }
  
  public static EndStep builder() {
      return new Builder();
  }
  
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(end,
      start,
      userId);
  }
  
  /**
   * The steps follow alphabetical field order, so end is set before start, e.g.
   * UserBusyTime.builder().end(e).start(s).userId("u1").build().
   */
  public interface EndStep {
    StartStep end(Temporal.DateTime end);
  }
  

  public interface StartStep {
    UserIdStep start(Temporal.DateTime start);
  }
  

  public interface UserIdStep {
    BuildStep userId(String userId);
  }
  

  /**
   * There are no optional fields, so this final step offers only build().
   */
  public interface BuildStep {
    UserBusyTime build();
  }
  

  public static class Builder implements EndStep, StartStep, UserIdStep, BuildStep {
    private Temporal.DateTime end;
    private Temporal.DateTime start;
    private String userId;
    public Builder() {
      
    }
    
    private Builder(Temporal.DateTime end, Temporal.DateTime start, String userId) {
      this.end = end;
      this.start = start;
      this.userId = userId;
    }
    
    @Override
     public UserBusyTime build() {
        
        // Copies the three current values into a new instance. start and end are stored as given.
        return new UserBusyTime(
          end,
          start,
          userId);
    }
    
    @Override
     public StartStep end(Temporal.DateTime end) {
        Objects.requireNonNull(end);
        this.end = end;
        return this;
    }
    
    @Override
     public UserIdStep start(Temporal.DateTime start) {
        Objects.requireNonNull(start);
        this.start = start;
        return this;
    }
    
    @Override
     public BuildStep userId(String userId) {
        Objects.requireNonNull(userId);
        this.userId = userId;
        return this;
    }
  }
  

  /**
   * Loaded from an existing interval and checked again for null in all three values. Any value can
   * then be replaced in any order before build().
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Temporal.DateTime end, Temporal.DateTime start, String userId) {
      super(end, start, userId);
      Objects.requireNonNull(end);
      Objects.requireNonNull(start);
      Objects.requireNonNull(userId);
    }
    
    @Override
     public CopyOfBuilder end(Temporal.DateTime end) {
      // The cast always succeeds because super.end returns this.
      return (CopyOfBuilder) super.end(end);
    }
    
    @Override
     public CopyOfBuilder start(Temporal.DateTime start) {
      return (CopyOfBuilder) super.start(start);
    }
    
    @Override
     public CopyOfBuilder userId(String userId) {
      return (CopyOfBuilder) super.userId(userId);
    }
  }
  
}
