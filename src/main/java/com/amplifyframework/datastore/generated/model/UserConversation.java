/*
 * Holds one record that links a User to a Conversation, with two optional Boolean flags and four
 * timestamps, and is made only through a staged builder. builder() returns a Builder typed as
 * ConversationStep. Each required setter returns the next step interface, so conversation,
 * conversationId, createdAt, id, updatedAt, user and userId must be given in that order before
 * BuildStep offers build() and the optional setters. Required setters reject null through
 * requireNonNull, and optional setters accept it. copyOfBuilder() seeds a CopyOfBuilder with all
 * current fields so they can be changed in any order, and equals and hashCode cover all eleven
 * fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the UserConversation type in your schema. */
public final class UserConversation {
  private final Conversation conversation;
  private final String conversationId;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final Boolean isChatOpen;
  private final Boolean isMuted;
  private final Temporal.DateTime lastReadMessageCreatedAt;
  private final Temporal.DateTime mostRecentMessageCreatedAt;
  private final Temporal.DateTime updatedAt;
  private final User user;
  private final String userId;
  public String getId() {
      return id;
  }
  
  public String getConversationId() {
      return conversationId;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Boolean getIsChatOpen() {
      return isChatOpen;
  }
  
  public Boolean getIsMuted() {
      return isMuted;
  }
  
  public Temporal.DateTime getLastReadMessageCreatedAt() {
      return lastReadMessageCreatedAt;
  }
  
  public Temporal.DateTime getMostRecentMessageCreatedAt() {
      return mostRecentMessageCreatedAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public String getUserId() {
      return userId;
  }
  
  public Conversation getConversation() {
      return conversation;
  }
  
  public User getUser() {
      return user;
  }
  
  /**
   * Because this constructor is private, Builder.build is the only way to make an instance; it
   * checks nothing itself and relies on the setters to have rejected null.
   */
  private UserConversation(Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isChatOpen, Boolean isMuted, Temporal.DateTime lastReadMessageCreatedAt, Temporal.DateTime mostRecentMessageCreatedAt, Temporal.DateTime updatedAt, User user, String userId) {
    this.conversation = conversation;
    this.conversationId = conversationId;
    this.createdAt = createdAt;
    this.id = id;
    this.isChatOpen = isChatOpen;
    this.isMuted = isMuted;
    this.lastReadMessageCreatedAt = lastReadMessageCreatedAt;
    this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
    this.updatedAt = updatedAt;
    this.user = user;
    this.userId = userId;
  }
  
  /**
   * The ConversationStep return type exposes only conversation(), which starts the fixed chain of
   * required values.
   */
  public static ConversationStep builder() {
      return new Builder();
  }
  
  /**
   * Arguments must follow the parameter order exactly: conversationId, id and userId are all
   * Strings, and three of the four timestamps are adjacent, so a swapped pair would still compile
   * and silently store values in the wrong fields.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(conversation,
      conversationId,
      createdAt,
      id,
      isChatOpen,
      isMuted,
      lastReadMessageCreatedAt,
      mostRecentMessageCreatedAt,
      updatedAt,
      user,
      userId);
  }
  /**
   * Each step interface has one method whose return type is the next step, so the compiler
   * enforces the order of required values.
   */
  public interface ConversationStep {
    ConversationIdStep conversation(Conversation conversation);
  }
  

  public interface ConversationIdStep {
    CreatedAtStep conversationId(String conversationId);
  }
  

  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    UpdatedAtStep id(String id);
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
  

  /**
   * This is the final stage: the optional setters return BuildStep again, so they may be called
   * any number of times in any order, and the last call wins.
   */
  public interface BuildStep {
    UserConversation build();
    BuildStep isChatOpen(Boolean isChatOpen);
    BuildStep isMuted(Boolean isMuted);
    BuildStep lastReadMessageCreatedAt(Temporal.DateTime lastReadMessageCreatedAt);
    BuildStep mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt);
  }
  

  /**
   * One object implements every step and each setter returns this, so a single Builder moves
   * through all the stages. Casting it to Builder exposes every setter at once and skips the
   * order.
   */
  public static class Builder implements ConversationStep, ConversationIdStep, CreatedAtStep, IdStep, UpdatedAtStep, UserStep, UserIdStep, BuildStep {
    private Conversation conversation;
    private String conversationId;
    private Temporal.DateTime createdAt;
    private String id;
    private Boolean isChatOpen;
    private Boolean isMuted;
    private Temporal.DateTime lastReadMessageCreatedAt;
    private Temporal.DateTime mostRecentMessageCreatedAt;
    private Temporal.DateTime updatedAt;
    private User user;
    private String userId;
    /**
     * All fields start null; since build() checks nothing, required values are guaranteed non-null
     * only when the step chain is followed.
     */
    public Builder() {
      
    }
    
    /**
     * Only CopyOfBuilder uses this constructor, to carry over every field of an existing instance.
     */
    private Builder(Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isChatOpen, Boolean isMuted, Temporal.DateTime lastReadMessageCreatedAt, Temporal.DateTime mostRecentMessageCreatedAt, Temporal.DateTime updatedAt, User user, String userId) {
      this.conversation = conversation;
      this.conversationId = conversationId;
      this.createdAt = createdAt;
      this.id = id;
      this.isChatOpen = isChatOpen;
      this.isMuted = isMuted;
      this.lastReadMessageCreatedAt = lastReadMessageCreatedAt;
      this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
      this.updatedAt = updatedAt;
      this.user = user;
      this.userId = userId;
    }
    
    @Override
     public UserConversation build() {
        
        // Each call creates a new UserConversation from the builder's current fields, so one
        // builder can produce several objects.
        return new UserConversation(
          conversation,
          conversationId,
          createdAt,
          id,
          isChatOpen,
          isMuted,
          lastReadMessageCreatedAt,
          mostRecentMessageCreatedAt,
          updatedAt,
          user,
          userId);
    }
    
    @Override
     public ConversationIdStep conversation(Conversation conversation) {
        // A null value throws NullPointerException here at once, rather than later when build()
        // runs.
        Objects.requireNonNull(conversation);
        this.conversation = conversation;
        return this;
    }
    
    @Override
     public CreatedAtStep conversationId(String conversationId) {
        Objects.requireNonNull(conversationId);
        this.conversationId = conversationId;
        return this;
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public UpdatedAtStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    /**
     * Optional value: null is stored as given, so it can also clear a value that was copied in.
     */
    @Override
     public BuildStep isChatOpen(Boolean isChatOpen) {
        this.isChatOpen = isChatOpen;
        return this;
    }
    
    @Override
     public BuildStep isMuted(Boolean isMuted) {
        this.isMuted = isMuted;
        return this;
    }
    
    @Override
     public BuildStep lastReadMessageCreatedAt(Temporal.DateTime lastReadMessageCreatedAt) {
        this.lastReadMessageCreatedAt = lastReadMessageCreatedAt;
        return this;
    }
    
    @Override
     public BuildStep mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt) {
        this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
        return this;
    }
    
    /**
     * updatedAt is required and comes after id in the chain, even though the optional timestamps
     * are set only at the final stage.
     */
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
  }
  

  /**
   * This inner class needs an existing UserConversation. Its constructor checks the seven required
   * values again after super() has stored them, so seeding it with a null required field throws
   * NullPointerException.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isChatOpen, Boolean isMuted, Temporal.DateTime lastReadMessageCreatedAt, Temporal.DateTime mostRecentMessageCreatedAt, Temporal.DateTime updatedAt, User user, String userId) {
      super(conversation, conversationId, createdAt, id, isChatOpen, isMuted, lastReadMessageCreatedAt, mostRecentMessageCreatedAt, updatedAt, user, userId);
      Objects.requireNonNull(conversation);
      Objects.requireNonNull(conversationId);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
    }
    
    /**
     * Each override only narrows the return type. The cast always succeeds because the Builder
     * setter returns this, so chained calls keep every setter available in any order.
     */
    @Override
     public CopyOfBuilder conversation(Conversation conversation) {
      return (CopyOfBuilder) super.conversation(conversation);
    }
    
    @Override
     public CopyOfBuilder conversationId(String conversationId) {
      return (CopyOfBuilder) super.conversationId(conversationId);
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
     public CopyOfBuilder isChatOpen(Boolean isChatOpen) {
      return (CopyOfBuilder) super.isChatOpen(isChatOpen);
    }
    
    @Override
     public CopyOfBuilder isMuted(Boolean isMuted) {
      return (CopyOfBuilder) super.isMuted(isMuted);
    }
    
    @Override
     public CopyOfBuilder lastReadMessageCreatedAt(Temporal.DateTime lastReadMessageCreatedAt) {
      return (CopyOfBuilder) super.lastReadMessageCreatedAt(lastReadMessageCreatedAt);
    }
    
    @Override
     public CopyOfBuilder mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt) {
      return (CopyOfBuilder) super.mostRecentMessageCreatedAt(mostRecentMessageCreatedAt);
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
  

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Comparing getClass() rather than using instanceof means only an object of exactly this
      // class can be equal.
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      UserConversation userConversation = (UserConversation) obj;
      // conversation and user are compared with their own equals, so the result and its cost
      // depend on those classes as well as the nine other fields.
      return ObjectsCompat.equals(getConversation(), userConversation.getConversation()) &&
              ObjectsCompat.equals(getConversationId(), userConversation.getConversationId()) &&
              ObjectsCompat.equals(getCreatedAt(), userConversation.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), userConversation.getId()) &&
              ObjectsCompat.equals(getIsChatOpen(), userConversation.getIsChatOpen()) &&
              ObjectsCompat.equals(getIsMuted(), userConversation.getIsMuted()) &&
              ObjectsCompat.equals(getLastReadMessageCreatedAt(), userConversation.getLastReadMessageCreatedAt()) &&
              ObjectsCompat.equals(getMostRecentMessageCreatedAt(), userConversation.getMostRecentMessageCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), userConversation.getUpdatedAt()) &&
              ObjectsCompat.equals(getUser(), userConversation.getUser()) &&
              ObjectsCompat.equals(getUserId(), userConversation.getUserId());
      }
  }
  
  @Override
   public int hashCode() {
    // The eleven fields are joined as text, with null written as null, and the text is hashed.
    // Equal objects produce the same text and so the same hash. Unequal objects can still collide
    // when their joined text matches, for example id "ab" then isChatOpen null against id
    // "abnul"... so equals makes the final decision.
    return new StringBuilder()
      .append(getConversation())
      .append(getConversationId())
      .append(getCreatedAt())
      .append(getId())
      .append(getIsChatOpen())
      .append(getIsMuted())
      .append(getLastReadMessageCreatedAt())
      .append(getMostRecentMessageCreatedAt())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .toString()
      .hashCode();
  }
  
}
