/*
 * Immutable record of one invitation to a meeting: inviter and invitee, the meeting and its title,
 * invitation type and status, and the timestamps created, createdAt and updatedAt. Each related
 * party is held twice, as a User or Meeting object and as a separate id string, and both are
 * stored without being compared. The staged builder requires eleven fields in a fixed order from
 * created through updatedAt, after which invitationType and meetingTitle are optional.
 * copyOfBuilder() reopens every field through CopyOfBuilder, and equals and hashCode span all
 * thirteen fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

@SuppressWarnings("all")
public final class MeetingParticipant {
  /**
   * created and createdAt are distinct fields, each required by the builder and compared
   * separately in equals.
   */
  private final Temporal.DateTime created;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final InvitationType invitationType;
  private final User invitee;
  private final String inviteeId;
  private final User inviter;
  private final String inviterId;
  private final Meeting meeting;
  private final String meetingId;
  /**
   * Optional title stored beside the meeting reference; it is not read from the Meeting object.
   */
  private final String meetingTitle;
  private final InviteStatus status;
  private final Temporal.DateTime updatedAt;
  /**
   * Private; reached only through Builder.build(), and it stores arguments unchecked, so in a
   * staged build only invitationType and meetingTitle can be null.
   */
  private MeetingParticipant(Temporal.DateTime created, Temporal.DateTime createdAt, String id, InvitationType invitationType, User invitee, String inviteeId, User inviter, String inviterId, Meeting meeting, String meetingId, String meetingTitle, InviteStatus status, Temporal.DateTime updatedAt) {
    this.created = created;
    this.createdAt = createdAt;
    this.id = id;
    this.invitationType = invitationType;
    this.invitee = invitee;
    this.inviteeId = inviteeId;
    this.inviter = inviter;
    this.inviterId = inviterId;
    this.meeting = meeting;
    this.meetingId = meetingId;
    this.meetingTitle = meetingTitle;
    this.status = status;
    this.updatedAt = updatedAt;
  }
  public static CreatedStep builder() {
      return new Builder();
  }
  
  /**
   * Passes all thirteen values; the CopyOfBuilder constructor throws NullPointerException if any
   * of the eleven required ones is null.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(created,
      createdAt,
      id,
      invitationType,
      invitee,
      inviteeId,
      inviter,
      inviterId,
      meeting,
      meetingId,
      meetingTitle,
      status,
      updatedAt);
  }
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MeetingParticipant meetingParticipant = (MeetingParticipant) obj;
      // invitee, inviter and meeting are compared with their own equals, so nested state such as
      // the Meeting's participants connection also affects equality.
      return ObjectsCompat.equals(getCreated(), meetingParticipant.getCreated()) &&
              ObjectsCompat.equals(getCreatedAt(), meetingParticipant.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), meetingParticipant.getId()) &&
              ObjectsCompat.equals(getInvitationType(), meetingParticipant.getInvitationType()) &&
              ObjectsCompat.equals(getInvitee(), meetingParticipant.getInvitee()) &&
              ObjectsCompat.equals(getInviteeId(), meetingParticipant.getInviteeId()) &&
              ObjectsCompat.equals(getInviter(), meetingParticipant.getInviter()) &&
              ObjectsCompat.equals(getInviterId(), meetingParticipant.getInviterId()) &&
              ObjectsCompat.equals(getMeeting(), meetingParticipant.getMeeting()) &&
              ObjectsCompat.equals(getMeetingId(), meetingParticipant.getMeetingId()) &&
              ObjectsCompat.equals(getMeetingTitle(), meetingParticipant.getMeetingTitle()) &&
              ObjectsCompat.equals(getStatus(), meetingParticipant.getStatus()) &&
              ObjectsCompat.equals(getUpdatedAt(), meetingParticipant.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Concatenates the string forms of all thirteen fields in declaration order without separators
    // and hashes that string; nested User and Meeting values add whatever their toString returns,
    // nulls add "null".
    return new StringBuilder()
      .append(getCreated())
      .append(getCreatedAt())
      .append(getId())
      .append(getInvitationType())
      .append(getInvitee())
      .append(getInviteeId())
      .append(getInviter())
      .append(getInviterId())
      .append(getMeeting())
      .append(getMeetingId())
      .append(getMeetingTitle())
      .append(getStatus())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  public Temporal.DateTime getCreated() {
      return created;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getId() {
      return id;
  }
  
  public InvitationType getInvitationType() {
      return invitationType;
  }
  
  public User getInvitee() {
      return invitee;
  }
  
  public String getInviteeId() {
      return inviteeId;
  }
  
  public User getInviter() {
      return inviter;
  }
  
  public String getInviterId() {
      return inviterId;
  }
  
  public Meeting getMeeting() {
      return meeting;
  }
  
  public String getMeetingId() {
      return meetingId;
  }
  
  public String getMeetingTitle() {
      return meetingTitle;
  }
  
  public InviteStatus getStatus() {
      return status;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  
  /**
   * Stage order is created, createdAt, id, invitee, inviteeId, inviter, inviterId, meeting,
   * meetingId, status, updatedAt; each interface's only method returns the next one.
   */
  public interface CreatedStep {
    public CreatedAtStep created(Temporal.DateTime created);
  }
  
  
  public interface CreatedAtStep {
    public IdStep createdAt(Temporal.DateTime createdAt);
  }
  
  
  public interface IdStep {
    public InviteeStep id(String id);
  }
  
  
  /**
   * The object and its id are separate stages, so a caller supplies both, and nothing here ties
   * inviteeId to invitee.
   */
  public interface InviteeStep {
    public InviteeIdStep invitee(User invitee);
  }
  
  
  public interface InviteeIdStep {
    public InviterStep inviteeId(String inviteeId);
  }
  
  
  public interface InviterStep {
    public InviterIdStep inviter(User inviter);
  }
  
  
  public interface InviterIdStep {
    public MeetingStep inviterId(String inviterId);
  }
  
  
  public interface MeetingStep {
    public MeetingIdStep meeting(Meeting meeting);
  }
  
  
  public interface MeetingIdStep {
    public StatusStep meetingId(String meetingId);
  }
  
  
  public interface StatusStep {
    public UpdatedAtStep status(InviteStatus status);
  }
  
  
  public interface UpdatedAtStep {
    public BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  
  
  /**
   * Last stage; invitationType and meetingTitle return BuildStep itself, so they may be set in
   * either order, repeatedly, or skipped.
   */
  public interface BuildStep {
    public MeetingParticipant build();
    public BuildStep invitationType(InvitationType invitationType);
    public BuildStep meetingTitle(String meetingTitle);
  }
  
  /**
   * One mutable object implements all twelve stage interfaces and returns this from each setter,
   * so no new object is made per step.
   */
  public static class Builder implements CreatedStep, CreatedAtStep, IdStep, InviteeStep, InviteeIdStep, InviterStep, InviterIdStep, MeetingStep, MeetingIdStep, StatusStep, UpdatedAtStep, BuildStep {
    private Temporal.DateTime created;
    private Temporal.DateTime createdAt;
    private String id;
    private InvitationType invitationType;
    private User invitee;
    private String inviteeId;
    private User inviter;
    private String inviterId;
    private Meeting meeting;
    private String meetingId;
    private String meetingTitle;
    private InviteStatus status;
    private Temporal.DateTime updatedAt;
    public Builder() {
      
    }
    private Builder(Temporal.DateTime created, Temporal.DateTime createdAt, String id, InvitationType invitationType, User invitee, String inviteeId, User inviter, String inviterId, Meeting meeting, String meetingId, String meetingTitle, InviteStatus status, Temporal.DateTime updatedAt) {
      this.created = created;
      this.createdAt = createdAt;
      this.id = id;
      this.invitationType = invitationType;
      this.invitee = invitee;
      this.inviteeId = inviteeId;
      this.inviter = inviter;
      this.inviterId = inviterId;
      this.meeting = meeting;
      this.meetingId = meetingId;
      this.meetingTitle = meetingTitle;
      this.status = status;
      this.updatedAt = updatedAt;
    }
    @Override
     public MeetingParticipant build() {
        // Builds from whatever the builder holds; after the staged chain, the eleven required
        // fields are non-null here.
        return new MeetingParticipant(
          created,
          createdAt,
          id,
          invitationType,
          invitee,
          inviteeId,
          inviter,
          inviterId,
          meeting,
          meetingId,
          meetingTitle,
          status,
          updatedAt);
    }
    
    @Override
     public CreatedAtStep created(Temporal.DateTime created) {
        // Each required setter throws NullPointerException on null, which is what guarantees
        // non-null required fields at build().
        Objects.requireNonNull(created);
        this.created = created;
        return this;
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public InviteeStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep invitationType(InvitationType invitationType) {
        // Optional: no null check, and null clears an earlier value.
        this.invitationType = invitationType;
        return this;
    }
    
    @Override
     public InviteeIdStep invitee(User invitee) {
        Objects.requireNonNull(invitee);
        this.invitee = invitee;
        return this;
    }
    
    @Override
     public InviterStep inviteeId(String inviteeId) {
        Objects.requireNonNull(inviteeId);
        this.inviteeId = inviteeId;
        return this;
    }
    
    @Override
     public InviterIdStep inviter(User inviter) {
        Objects.requireNonNull(inviter);
        this.inviter = inviter;
        return this;
    }
    
    @Override
     public MeetingStep inviterId(String inviterId) {
        Objects.requireNonNull(inviterId);
        this.inviterId = inviterId;
        return this;
    }
    
    @Override
     public MeetingIdStep meeting(Meeting meeting) {
        Objects.requireNonNull(meeting);
        this.meeting = meeting;
        return this;
    }
    
    @Override
     public StatusStep meetingId(String meetingId) {
        Objects.requireNonNull(meetingId);
        this.meetingId = meetingId;
        return this;
    }
    
    @Override
     public BuildStep meetingTitle(String meetingTitle) {
        // Optional like invitationType; null is accepted.
        this.meetingTitle = meetingTitle;
        return this;
    }
    
    @Override
     public UpdatedAtStep status(InviteStatus status) {
        // Status must be one of the InviteStatus constants; null is rejected.
        Objects.requireNonNull(status);
        this.status = status;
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
   * Non-static inner class created from copyOfBuilder(); its constructor checks the same eleven
   * fields the staged setters require, leaving invitationType and meetingTitle nullable.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Temporal.DateTime created, Temporal.DateTime createdAt, String id, InvitationType invitationType, User invitee, String inviteeId, User inviter, String inviterId, Meeting meeting, String meetingId, String meetingTitle, InviteStatus status, Temporal.DateTime updatedAt) {
      // The super call must come first, so fields are stored before the checks; a failing check
      // still throws before the builder is returned.
      super(created, createdAt, id, invitationType, invitee, inviteeId, inviter, inviterId, meeting, meetingId, meetingTitle, status, updatedAt);
      Objects.requireNonNull(created);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(invitee);
      Objects.requireNonNull(inviteeId);
      Objects.requireNonNull(inviter);
      Objects.requireNonNull(inviterId);
      Objects.requireNonNull(meeting);
      Objects.requireNonNull(meetingId);
      Objects.requireNonNull(status);
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder created(Temporal.DateTime created) {
      // Each override narrows the return type to CopyOfBuilder, so after a copy any setter is
      // reachable in any order, e.g. copyOfBuilder().status(InviteStatus.ACCEPTED).build(); the
      // cast holds because Builder returns this.
      return (CopyOfBuilder) super.created(created);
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
     public CopyOfBuilder invitationType(InvitationType invitationType) {
      return (CopyOfBuilder) super.invitationType(invitationType);
    }
    
    @Override
     public CopyOfBuilder invitee(User invitee) {
      return (CopyOfBuilder) super.invitee(invitee);
    }
    
    @Override
     public CopyOfBuilder inviteeId(String inviteeId) {
      return (CopyOfBuilder) super.inviteeId(inviteeId);
    }
    
    @Override
     public CopyOfBuilder inviter(User inviter) {
      return (CopyOfBuilder) super.inviter(inviter);
    }
    
    @Override
     public CopyOfBuilder inviterId(String inviterId) {
      return (CopyOfBuilder) super.inviterId(inviterId);
    }
    
    @Override
     public CopyOfBuilder meeting(Meeting meeting) {
      return (CopyOfBuilder) super.meeting(meeting);
    }
    
    @Override
     public CopyOfBuilder meetingId(String meetingId) {
      return (CopyOfBuilder) super.meetingId(meetingId);
    }
    
    @Override
     public CopyOfBuilder meetingTitle(String meetingTitle) {
      return (CopyOfBuilder) super.meetingTitle(meetingTitle);
    }
    
    @Override
     public CopyOfBuilder status(InviteStatus status) {
      return (CopyOfBuilder) super.status(status);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
  }
  
}
