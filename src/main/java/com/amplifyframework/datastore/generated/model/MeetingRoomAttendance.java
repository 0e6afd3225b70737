/*
 * Holds one immutable record of four values: a meeting id, an id and two date-times. Instances are
 * made only through the nested builder. builder() returns the first of a chain of step interfaces,
 * so a caller must give createdAt and then updatedAt before build() and the optional
 * chimeMeetingId and id become reachable. copyOfBuilder() seeds a CopyOfBuilder with the current
 * values so that a changed copy can be built while this object stays as it is. equals and hashCode
 * both cover all four fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

@SuppressWarnings("all")
public final class MeetingRoomAttendance {
  private final String chimeMeetingId;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final Temporal.DateTime updatedAt;
  /**
   * Private, so the builders are the only way in; it stores whatever it is given, nulls included,
   * without checks.
   */
  private MeetingRoomAttendance(String chimeMeetingId, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
    this.chimeMeetingId = chimeMeetingId;
    this.createdAt = createdAt;
    this.id = id;
    this.updatedAt = updatedAt;
  }
  public String getChimeMeetingId() {
      return chimeMeetingId;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getId() {
      return id;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || MeetingRoomAttendance.class != obj.getClass()) {
        return false;
      } else {MeetingRoomAttendance meetingRoomAttendance = (MeetingRoomAttendance) obj;
      // Each field is compared with ObjectsCompat.equals, which counts two nulls as equal, so
      // records that both lack the same optional value still match.
      return ObjectsCompat.equals(getChimeMeetingId(), meetingRoomAttendance.getChimeMeetingId()) &&
              ObjectsCompat.equals(getCreatedAt(), meetingRoomAttendance.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), meetingRoomAttendance.getId()) &&
              ObjectsCompat.equals(getUpdatedAt(), meetingRoomAttendance.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated string forms of the four fields, in the same order as equals; a null
    // field adds the text "null". Different field splits can give the same text, e.g. ids "ab"
    // with meeting id "c" and "a" with "bc", which only means a shared hash.
    return new StringBuilder()
      .append(getChimeMeetingId())
      .append(getCreatedAt())
      .append(getId())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  /**
   * Typed as the first step so the compiler enforces the createdAt-then-updatedAt order.
   */
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  /**
   * The new builder starts from the same value references this record holds.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(chimeMeetingId,
      createdAt,
      id,
      updatedAt);
  }
  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  /**
   * Reached only after both timestamps are set; the optional setters return BuildStep again, so
   * they can be called in any order and repeated before build().
   */
  public interface BuildStep {
    MeetingRoomAttendance build();
    BuildStep chimeMeetingId(String chimeMeetingId);
    BuildStep id(String id);
  }
  

  /**
   * A single mutable object implements every step; each setter returns this, narrowed to the
   * interface of the next step.
   */
  public static class Builder implements CreatedAtStep, UpdatedAtStep, BuildStep {
    private String chimeMeetingId;
    private Temporal.DateTime createdAt;
    private String id;
    private Temporal.DateTime updatedAt;
    public Builder() {
      
    }
    
    /**
     * Used by CopyOfBuilder to start from an existing record's values.
     */
    private Builder(String chimeMeetingId, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
      this.chimeMeetingId = chimeMeetingId;
      this.createdAt = createdAt;
      this.id = id;
      this.updatedAt = updatedAt;
    }
    
    @Override
     public MeetingRoomAttendance build() {
        
        // No checks are made here. The null checks for the timestamps sit in their setters and in
        // the CopyOfBuilder constructor.
        return new MeetingRoomAttendance(
          chimeMeetingId,
          createdAt,
          id,
          updatedAt);
    }
    
    @Override
     public UpdatedAtStep createdAt(Temporal.DateTime createdAt) {
        // Throws NullPointerException before assigning, so a rejected call leaves the earlier
        // value in place.
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public BuildStep chimeMeetingId(String chimeMeetingId) {
        // Optional and not checked, so null is accepted and clears a copied value.
        this.chimeMeetingId = chimeMeetingId;
        return this;
    }
    
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
  }
  

  /**
   * Inner rather than static, so it can only be made from an existing record, through
   * copyOfBuilder.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String chimeMeetingId, Temporal.DateTime createdAt, String id, Temporal.DateTime updatedAt) {
      super(chimeMeetingId, createdAt, id, updatedAt);
      // These run after super has stored the values, so copying a record with a null timestamp
      // fails here with NullPointerException.
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(updatedAt);
    }
    
    /**
     * Each override only narrows the return type. The cast holds because the Builder setter
     * returns this, and it keeps every setter chainable in any order on a copy.
     */
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder chimeMeetingId(String chimeMeetingId) {
      return (CopyOfBuilder) super.chimeMeetingId(chimeMeetingId);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
  }
}
