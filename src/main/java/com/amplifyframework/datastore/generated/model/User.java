/*
 * Holds one user record as an immutable value: display name, picture URL, presence status,
 * last-connected text, two timestamps and three connection objects for conversations and meetings.
 * The constructor is private, so instances come only from the nested builders. builder() returns a
 * chain of step interfaces that takes createdAt, id, lastConnected, presenceStatus and updatedAt
 * in that order, rejecting null at each step, and then reaches BuildStep, which offers the
 * optional fields and build(). copyOfBuilder() loads a CopyOfBuilder with an existing user's
 * values so a changed copy can be built while the original stays as it was.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the User type in your schema. */
@SuppressWarnings("all")
public final class User {
  /**
   * The five fields set by the required builder steps (id, createdAt, lastConnected,
   * presenceStatus, updatedAt) are checked for null in those steps; the other five may stay null.
   */
  private final String id;
  private final Temporal.DateTime createdAt;
  private final String lastConnected;
  private final String presenceStatus;
  private final Temporal.DateTime updatedAt;
  private final String name;
  private final String pictureUrl;
  /**
   * Stored and compared exactly as passed in; nothing in this class fills these connection objects
   * or reads inside them.
   */
  private final ModelUserConversationConnection conversations;
  private final ModelMeetingParticipantConnection outgoingMeetings;
  private final ModelMeetingParticipantConnection incomingMeetings;
  public String getId() {
      return id;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getLastConnected() {
      return lastConnected;
  }
  
  public String getPresenceStatus() {
      return presenceStatus;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public String getName() {
      return name;
  }
  
  public String getPictureUrl() {
      return pictureUrl;
  }
  
  public ModelUserConversationConnection getConversations() {
      return conversations;
  }
  
  public ModelMeetingParticipantConnection getOutgoingMeetings() {
      return outgoingMeetings;
  }
  
  public ModelMeetingParticipantConnection getIncomingMeetings() {
      return incomingMeetings;
  }
  
  /**
   * Stores every argument as passed, with no checks, because the null checks live in the builder
   * setters. Several adjacent parameters are Strings, so build() and copyOfBuilder() must keep
   * this exact argument order; a swap would still compile.
   */
  private User(String id, Temporal.DateTime createdAt, String lastConnected, String presenceStatus, Temporal.DateTime updatedAt, String name, String pictureUrl, ModelUserConversationConnection conversations, ModelMeetingParticipantConnection outgoingMeetings, ModelMeetingParticipantConnection incomingMeetings) {
    this.id = id;
    this.createdAt = createdAt;
    this.lastConnected = lastConnected;
    this.presenceStatus = presenceStatus;
    this.updatedAt = updatedAt;
    this.name = name;
    this.pictureUrl = pictureUrl;
    this.conversations = conversations;
    this.outgoingMeetings = outgoingMeetings;
    this.incomingMeetings = incomingMeetings;
  }
  
  /**
   * Returns true only when the other object is exactly a User and all ten fields match under
   * ObjectsCompat.equals, which counts two nulls as equal; evaluation stops at the first field
   * that differs.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      User user = (User) obj;
      return ObjectsCompat.equals(getId(), user.getId()) &&
              ObjectsCompat.equals(getCreatedAt(), user.getCreatedAt()) &&
              ObjectsCompat.equals(getLastConnected(), user.getLastConnected()) &&
              ObjectsCompat.equals(getPresenceStatus(), user.getPresenceStatus()) &&
              ObjectsCompat.equals(getUpdatedAt(), user.getUpdatedAt()) &&
              ObjectsCompat.equals(getName(), user.getName()) &&
              ObjectsCompat.equals(getPictureUrl(), user.getPictureUrl()) &&
              ObjectsCompat.equals(getConversations(), user.getConversations()) &&
              ObjectsCompat.equals(getOutgoingMeetings(), user.getOutgoingMeetings()) &&
              ObjectsCompat.equals(getIncomingMeetings(), user.getIncomingMeetings());
      }
  }
  
  /**
   * Joins the string forms of all ten fields in alphabetical order of field name, with no
   * separator, and hashes that text. A null field appends "null", so a null name and the name
   * "null" produce the same text. Different users can therefore share a hash, and equals tells
   * them apart.
   */
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getConversations())
      .append(getCreatedAt())
      .append(getId())
      .append(getIncomingMeetings())
      .append(getLastConnected())
      .append(getName())
      .append(getOutgoingMeetings())
      .append(getPictureUrl())
      .append(getPresenceStatus())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  /**
   * The return type is only the first step, so build() cannot be reached until all five required
   * values are given, e.g.
   * User.builder().createdAt(t).id("u1").lastConnected(c).presenceStatus(p).updatedAt(t).name("n").build().
   */
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  /**
   * Passes this user's current values to a CopyOfBuilder, which checks the five required ones for
   * null again. CopyOfBuilder is an inner class, so each copy builder is tied to this User
   * instance.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      createdAt,
      lastConnected,
      presenceStatus,
      updatedAt,
      name,
      pictureUrl,
      conversations,
      outgoingMeetings,
      incomingMeetings);
  }
  
  /**
   * Each step interface has one required setter whose return type is the next step, so the
   * compiler enforces the order. Required fields run in alphabetical order of name and end at
   * BuildStep.
   */
  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    LastConnectedStep id(String id);
  }
  

  public interface LastConnectedStep {
    PresenceStatusStep lastConnected(String lastConnected);
  }
  

  public interface PresenceStatusStep {
    UpdatedAtStep presenceStatus(String presenceStatus);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  /**
   * The optional setters here all return BuildStep, so they can be chained in any order or
   * skipped, and build() can be called at once.
   */
  public interface BuildStep {
    User build();
    BuildStep name(String name);
    BuildStep pictureUrl(String pictureUrl);
    BuildStep conversations(ModelUserConversationConnection conversations);
    BuildStep outgoingMeetings(ModelMeetingParticipantConnection outgoingMeetings);
    BuildStep incomingMeetings(ModelMeetingParticipantConnection incomingMeetings);
  }
  

  /**
   * One mutable object serves every step, because each setter stores its value and returns this.
   * Required setters call requireNonNull before storing, so a null argument throws
   * NullPointerException and leaves the earlier value in place.
   */
  public static class Builder implements CreatedAtStep, IdStep, LastConnectedStep, PresenceStatusStep, UpdatedAtStep, BuildStep {
    private String id;
    private Temporal.DateTime createdAt;
    private String lastConnected;
    private String presenceStatus;
    private Temporal.DateTime updatedAt;
    private String name;
    private String pictureUrl;
    private ModelUserConversationConnection conversations;
    private ModelMeetingParticipantConnection outgoingMeetings;
    private ModelMeetingParticipantConnection incomingMeetings;
    public Builder() {
      
    }
    
    private Builder(String id, Temporal.DateTime createdAt, String lastConnected, String presenceStatus, Temporal.DateTime updatedAt, String name, String pictureUrl, ModelUserConversationConnection conversations, ModelMeetingParticipantConnection outgoingMeetings, ModelMeetingParticipantConnection incomingMeetings) {
      this.id = id;
      this.createdAt = createdAt;
      this.lastConnected = lastConnected;
      this.presenceStatus = presenceStatus;
      this.updatedAt = updatedAt;
      this.name = name;
      this.pictureUrl = pictureUrl;
      this.conversations = conversations;
      this.outgoingMeetings = outgoingMeetings;
      this.incomingMeetings = incomingMeetings;
    }
    
    /**
     * Creates a new User from the current values. The builder stays usable afterwards, so later
     * setters and another build() produce a separate instance.
     */
    @Override
     public User build() {
        return new User(
          id,
          createdAt,
          lastConnected,
          presenceStatus,
          updatedAt,
          name,
          pictureUrl,
          conversations,
          outgoingMeetings,
          incomingMeetings);
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public LastConnectedStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public PresenceStatusStep lastConnected(String lastConnected) {
        Objects.requireNonNull(lastConnected);
        this.lastConnected = lastConnected;
        return this;
    }
    
    @Override
     public UpdatedAtStep presenceStatus(String presenceStatus) {
        Objects.requireNonNull(presenceStatus);
        this.presenceStatus = presenceStatus;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public BuildStep name(String name) {
        this.name = name;
        return this;
    }
    
    @Override
     public BuildStep pictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }
    
    @Override
     public BuildStep conversations(ModelUserConversationConnection conversations) {
        this.conversations = conversations;
        return this;
    }
    
    @Override
     public BuildStep outgoingMeetings(ModelMeetingParticipantConnection outgoingMeetings) {
        this.outgoingMeetings = outgoingMeetings;
        return this;
    }
    
    @Override
     public BuildStep incomingMeetings(ModelMeetingParticipantConnection incomingMeetings) {
        this.incomingMeetings = incomingMeetings;
        return this;
    }
  }
  

  /**
   * Starts with all fields filled and already past every step, so any setter can be called in any
   * order. Each override narrows the return type to CopyOfBuilder, which keeps a chain on this
   * class.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, Temporal.DateTime createdAt, String lastConnected, String presenceStatus, Temporal.DateTime updatedAt, String name, String pictureUrl, ModelUserConversationConnection conversations, ModelMeetingParticipantConnection outgoingMeetings, ModelMeetingParticipantConnection incomingMeetings) {
      super(id, createdAt, lastConnected, presenceStatus, updatedAt, name, pictureUrl, conversations, outgoingMeetings, incomingMeetings);
      // The values are already stored by the super call. These checks make construction throw
      // NullPointerException when the source user lacks a required field, so no copy builder is
      // handed out in that case.
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(lastConnected);
      Objects.requireNonNull(presenceStatus);
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      // The cast always succeeds because super.createdAt returns this, which is this
      // CopyOfBuilder.
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder lastConnected(String lastConnected) {
      return (CopyOfBuilder) super.lastConnected(lastConnected);
    }
    
    @Override
     public CopyOfBuilder presenceStatus(String presenceStatus) {
      return (CopyOfBuilder) super.presenceStatus(presenceStatus);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder name(String name) {
      return (CopyOfBuilder) super.name(name);
    }
    
    @Override
     public CopyOfBuilder pictureUrl(String pictureUrl) {
      return (CopyOfBuilder) super.pictureUrl(pictureUrl);
    }
    
    @Override
     public CopyOfBuilder conversations(ModelUserConversationConnection conversations) {
      return (CopyOfBuilder) super.conversations(conversations);
    }
    
    @Override
     public CopyOfBuilder outgoingMeetings(ModelMeetingParticipantConnection outgoingMeetings) {
      return (CopyOfBuilder) super.outgoingMeetings(outgoingMeetings);
    }
    
    @Override
     public CopyOfBuilder incomingMeetings(ModelMeetingParticipantConnection incomingMeetings) {
      return (CopyOfBuilder) super.incomingMeetings(incomingMeetings);
    }
  }
  
}
