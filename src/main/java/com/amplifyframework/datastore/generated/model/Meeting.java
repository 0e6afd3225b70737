/*
 * Immutable meeting record with start and end times, a participants connection, an id and creation
 * and update times. Its staged builder forces createdAt, id, start and updatedAt in that order,
 * then opens BuildStep, where end and participants may be set, repeated or left null before
 * build(). copyOfBuilder() copies every field into a CopyOfBuilder, whose setters can be called in
 * any order to derive a changed instance. equals and hashCode cover all six fields, so the
 * participants connection takes part in both.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

@SuppressWarnings("all")
public final class Meeting {
  private final Temporal.DateTime createdAt;
  private final Temporal.DateTime end;
  private final String id;
  private final ModelMeetingParticipantConnection participants;
  private final Temporal.DateTime start;
  private final Temporal.DateTime updatedAt;
  /**
   * Private; only Builder.build() calls it, and it applies no checks, so end and participants may
   * be null here.
   */
  private Meeting(Temporal.DateTime createdAt, Temporal.DateTime end, String id, ModelMeetingParticipantConnection participants, Temporal.DateTime start, Temporal.DateTime updatedAt) {
    this.createdAt = createdAt;
    this.end = end;
    this.id = id;
    this.participants = participants;
    this.start = start;
    this.updatedAt = updatedAt;
  }
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(createdAt,
      end,
      id,
      participants,
      start,
      updatedAt);
  }
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Meeting meeting = (Meeting) obj;
      // Field-by-field comparison through ObjectsCompat, which treats two nulls as equal;
      // participants is compared with that connection type's own equals.
      return ObjectsCompat.equals(getCreatedAt(), meeting.getCreatedAt()) &&
              ObjectsCompat.equals(getEnd(), meeting.getEnd()) &&
              ObjectsCompat.equals(getId(), meeting.getId()) &&
              ObjectsCompat.equals(getParticipants(), meeting.getParticipants()) &&
              ObjectsCompat.equals(getStart(), meeting.getStart()) &&
              ObjectsCompat.equals(getUpdatedAt(), meeting.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // String forms of the six fields in declaration order, nulls written as "null", concatenated
    // and passed to String.hashCode.
    return new StringBuilder()
      .append(getCreatedAt())
      .append(getEnd())
      .append(getId())
      .append(getParticipants())
      .append(getStart())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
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
  
  public ModelMeetingParticipantConnection getParticipants() {
      return participants;
  }
  
  public Temporal.DateTime getStart() {
      return start;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  
  public interface CreatedAtStep {
    public IdStep createdAt(Temporal.DateTime createdAt);
  }
  
  
  public interface IdStep {
    public StartStep id(String id);
  }
  
  
  public interface StartStep {
    public UpdatedAtStep start(Temporal.DateTime start);
  }
  
  
  public interface UpdatedAtStep {
    public BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  
  
  /**
   * Final stage: the optional setters return BuildStep itself, so they chain any number of times,
   * e.g. end(x).participants(p).build().
   */
  public interface BuildStep {
    public Meeting build();
    public BuildStep end(Temporal.DateTime end);
    public BuildStep participants(ModelMeetingParticipantConnection participants);
  }
  
  /**
   * A single instance passes through all stages, so reusing it after build() carries its earlier
   * values into the next Meeting.
   */
  public static class Builder implements CreatedAtStep, IdStep, StartStep, UpdatedAtStep, BuildStep {
    private Temporal.DateTime createdAt;
    private Temporal.DateTime end;
    private String id;
    private ModelMeetingParticipantConnection participants;
    private Temporal.DateTime start;
    private Temporal.DateTime updatedAt;
    public Builder() {
      
    }
    private Builder(Temporal.DateTime createdAt, Temporal.DateTime end, String id, ModelMeetingParticipantConnection participants, Temporal.DateTime start, Temporal.DateTime updatedAt) {
      this.createdAt = createdAt;
      this.end = end;
      this.id = id;
      this.participants = participants;
      this.start = start;
      this.updatedAt = updatedAt;
    }
    @Override
     public Meeting build() {
        return new Meeting(
          createdAt,
          end,
          id,
          participants,
          start,
          updatedAt);
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    /**
     * No null check: end is optional, and passing null clears a value set earlier.
     */
    @Override
     public BuildStep end(Temporal.DateTime end) {
        this.end = end;
        return this;
    }
    
    @Override
     public StartStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    /**
     * Optional like end; null is accepted and clears the field.
     */
    @Override
     public BuildStep participants(ModelMeetingParticipantConnection participants) {
        this.participants = participants;
        return this;
    }
    
    @Override
     public UpdatedAtStep start(Temporal.DateTime start) {
        Objects.requireNonNull(start);
        this.start = start;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
  }
  

  /**
   * Checks only the four fields the staged chain requires; end and participants may stay null in
   * the copy.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Temporal.DateTime createdAt, Temporal.DateTime end, String id, ModelMeetingParticipantConnection participants, Temporal.DateTime start, Temporal.DateTime updatedAt) {
      // The super call must come first, so fields are stored before the checks; a null still
      // throws NullPointerException before the builder is returned.
      super(createdAt, end, id, participants, start, updatedAt);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(start);
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder end(Temporal.DateTime end) {
      // The cast is valid because Builder.end returns this.
      return (CopyOfBuilder) super.end(end);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder participants(ModelMeetingParticipantConnection participants) {
      return (CopyOfBuilder) super.participants(participants);
    }
    
    @Override
     public CopyOfBuilder start(Temporal.DateTime start) {
      return (CopyOfBuilder) super.start(start);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
  }
  
}
