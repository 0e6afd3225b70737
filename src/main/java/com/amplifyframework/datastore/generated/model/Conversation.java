/*
 * An immutable conversation record with two required values (createdAt and id) and ten optional
 * ones, including connections to its members and messages. `builder()` forces createdAt then id
 * through two non-null step types, then returns a BuildStep where every other field can be set,
 * null or not, in any order before `build()`. `copyOfBuilder()` preloads all values from an
 * existing instance so individual fields can be changed. `equals` and `hashCode` cover all twelve
 * fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the Conversation type in your schema. */
@SuppressWarnings("all")
public final class Conversation {
  /**
   * Only this and id are checked for null by the builder; every other field may be null in a built
   * instance.
   */
  private final Temporal.DateTime createdAt;
  private final String description;
  private final String id;
  /**
   * Optional, like every field below it: each is set through a BuildStep method that accepts null.
   */
  private final String memberIdsHash;
  /**
   * Holds the members connection object as given, and it takes part in `equals` and `hashCode`
   * like the plain fields.
   */
  private final ModelUserConversationConnection members;
  private final ModelMessageConnection messages;
  private final String mostRecentMessage;
  private final Temporal.DateTime mostRecentMessageCreatedAt;
  private final String name;
  private final ConversationType type;
  private final Temporal.DateTime updatedAt;
  private final String userId;
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public String getDescription() {
      return description;
  }
  
  public String getId() {
      return id;
  }
  
  public String getMemberIdsHash() {
      return memberIdsHash;
  }
  
  public ModelUserConversationConnection getMembers() {
      return members;
  }
  
  public ModelMessageConnection getMessages() {
      return messages;
  }
  
  public String getMostRecentMessage() {
      return mostRecentMessage;
  }
  
  public Temporal.DateTime getMostRecentMessageCreatedAt() {
      return mostRecentMessageCreatedAt;
  }
  
  public String getName() {
      return name;
  }
  
  public ConversationType getType() {
      return type;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public String getUserId() {
      return userId;
  }
  
  /**
   * Performs no validation; the only non-null checks are in the `createdAt` and `id` builder steps
   * and in the CopyOfBuilder constructor.
   */
  private Conversation(Temporal.DateTime createdAt, String description, String id, String memberIdsHash, ModelUserConversationConnection members, ModelMessageConnection messages, String mostRecentMessage, Temporal.DateTime mostRecentMessageCreatedAt, String name, ConversationType type, Temporal.DateTime updatedAt, String userId) {
    this.createdAt = createdAt;
    this.description = description;
    this.id = id;
    this.memberIdsHash = memberIdsHash;
    this.members = members;
    this.messages = messages;
    this.mostRecentMessage = mostRecentMessage;
    this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
    this.name = name;
    this.type = type;
    this.updatedAt = updatedAt;
    this.userId = userId;
  }
  
  @Override
   public boolean equals(Object obj) {
      // Identity short-circuits to true; a null or any other class returns false before any field
      // is compared.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Conversation conversation = (Conversation) obj;
      // Null-safe comparison of all twelve fields: two nulls count as equal, and the members and
      // messages connections are compared through their own `equals`.
      return ObjectsCompat.equals(getCreatedAt(), conversation.getCreatedAt()) &&
              ObjectsCompat.equals(getDescription(), conversation.getDescription()) &&
              ObjectsCompat.equals(getId(), conversation.getId()) &&
              ObjectsCompat.equals(getMemberIdsHash(), conversation.getMemberIdsHash()) &&
              ObjectsCompat.equals(getMembers(), conversation.getMembers()) &&
              ObjectsCompat.equals(getMessages(), conversation.getMessages()) &&
              ObjectsCompat.equals(getMostRecentMessage(), conversation.getMostRecentMessage()) &&
              ObjectsCompat.equals(getMostRecentMessageCreatedAt(), conversation.getMostRecentMessageCreatedAt()) &&
              ObjectsCompat.equals(getName(), conversation.getName()) &&
              ObjectsCompat.equals(getType(), conversation.getType()) &&
              ObjectsCompat.equals(getUpdatedAt(), conversation.getUpdatedAt()) &&
              ObjectsCompat.equals(getUserId(), conversation.getUserId());
      }
  }
  
  @Override
   public int hashCode() {
    // The string forms of all fields are joined with no separator, and a null field appends
    // "null". So a conversation with a null description and one whose description is the text
    // "null" hash identically when the other fields match, while `equals` still separates them.
    return new StringBuilder()
      .append(getCreatedAt())
      .append(getDescription())
      .append(getId())
      .append(getMemberIdsHash())
      .append(getMembers())
      .append(getMessages())
      .append(getMostRecentMessage())
      .append(getMostRecentMessageCreatedAt())
      .append(getName())
      .append(getType())
      .append(getUpdatedAt())
      .append(getUserId())
      .toString()
      .hashCode();
  }
  
  /**
   * Exposes only `createdAt` first; `id` must follow before any optional field or `build()` is
   * reachable.
   */
  public static CreatedAtStep builder() {
      return new Builder();
  }
  
  /**
   * All twelve current values are passed along, nulls included.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(createdAt,
      description,
      id,
      memberIdsHash,
      members,
      messages,
      mostRecentMessage,
      mostRecentMessageCreatedAt,
      name,
      type,
      updatedAt,
      userId);
  }
  /**
   * A two-step chain: createdAt returns IdStep, and id returns BuildStep.
   */
  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    BuildStep id(String id);
  }
  

  /**
   * Every optional setter returns BuildStep, so these may be called in any order or repeated, with
   * the last call for a field winning.
   */
  public interface BuildStep {
    Conversation build();
    BuildStep description(String description);
    BuildStep memberIdsHash(String memberIdsHash);
    BuildStep members(ModelUserConversationConnection members);
    BuildStep messages(ModelMessageConnection messages);
    BuildStep mostRecentMessage(String mostRecentMessage);
    BuildStep mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt);
    BuildStep name(String name);
    BuildStep type(ConversationType type);
    BuildStep updatedAt(Temporal.DateTime updatedAt);
    BuildStep userId(String userId);
  }
  

  /**
   * One mutable object serves as all three step types and returns itself from every setter.
   */
  public static class Builder implements CreatedAtStep, IdStep, BuildStep {
    private Temporal.DateTime createdAt;
    private String description;
    private String id;
    private String memberIdsHash;
    private ModelUserConversationConnection members;
    private ModelMessageConnection messages;
    private String mostRecentMessage;
    private Temporal.DateTime mostRecentMessageCreatedAt;
    private String name;
    private ConversationType type;
    private Temporal.DateTime updatedAt;
    private String userId;
    public Builder() {
      
    }
    
    /**
     * Lets CopyOfBuilder preload values; it performs no null checks.
     */
    private Builder(Temporal.DateTime createdAt, String description, String id, String memberIdsHash, ModelUserConversationConnection members, ModelMessageConnection messages, String mostRecentMessage, Temporal.DateTime mostRecentMessageCreatedAt, String name, ConversationType type, Temporal.DateTime updatedAt, String userId) {
      this.createdAt = createdAt;
      this.description = description;
      this.id = id;
      this.memberIdsHash = memberIdsHash;
      this.members = members;
      this.messages = messages;
      this.mostRecentMessage = mostRecentMessage;
      this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
      this.name = name;
      this.type = type;
      this.updatedAt = updatedAt;
      this.userId = userId;
    }
    
    @Override
     public Conversation build() {
        // Builds a new instance from the current values on each call; optional fields that were
        // never set are null.
        return new Conversation(
          createdAt,
          description,
          id,
          memberIdsHash,
          members,
          messages,
          mostRecentMessage,
          mostRecentMessageCreatedAt,
          name,
          type,
          updatedAt,
          userId);
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        // Throws NullPointerException before assigning, leaving any earlier value unchanged.
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public BuildStep description(String description) {
        // Null is accepted here and replaces any previous description; the same holds for each
        // optional setter below.
        this.description = description;
        return this;
    }
    
    @Override
     public BuildStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep memberIdsHash(String memberIdsHash) {
        this.memberIdsHash = memberIdsHash;
        return this;
    }
    
    @Override
     public BuildStep members(ModelUserConversationConnection members) {
        this.members = members;
        return this;
    }
    
    @Override
     public BuildStep messages(ModelMessageConnection messages) {
        this.messages = messages;
        return this;
    }
    
    @Override
     public BuildStep mostRecentMessage(String mostRecentMessage) {
        this.mostRecentMessage = mostRecentMessage;
        return this;
    }
    
    @Override
     public BuildStep mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt) {
        this.mostRecentMessageCreatedAt = mostRecentMessageCreatedAt;
        return this;
    }
    
    @Override
     public BuildStep name(String name) {
        this.name = name;
        return this;
    }
    
    @Override
     public BuildStep type(ConversationType type) {
        this.type = type;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        // Unlike in CalendarEntryParticipation, updatedAt and userId are optional here and can be
        // left null.
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public BuildStep userId(String userId) {
        this.userId = userId;
        return this;
    }
  }
  

  /**
   * A non-static inner class created through `copyOfBuilder()`. Its overrides return CopyOfBuilder
   * so all setters chain in any order, and `build()` is available at once because the required
   * values are already present.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Temporal.DateTime createdAt, String description, String id, String memberIdsHash, ModelUserConversationConnection members, ModelMessageConnection messages, String mostRecentMessage, Temporal.DateTime mostRecentMessageCreatedAt, String name, ConversationType type, Temporal.DateTime updatedAt, String userId) {
      super(createdAt, description, id, memberIdsHash, members, messages, mostRecentMessage, mostRecentMessageCreatedAt, name, type, updatedAt, userId);
      // Runs after `super` stores the values, so copying only fails when createdAt or id is null;
      // the optional fields are not checked.
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      // The cast holds because the superclass setter returns `this`, which is this CopyOfBuilder.
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder description(String description) {
      return (CopyOfBuilder) super.description(description);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder memberIdsHash(String memberIdsHash) {
      return (CopyOfBuilder) super.memberIdsHash(memberIdsHash);
    }
    
    @Override
     public CopyOfBuilder members(ModelUserConversationConnection members) {
      return (CopyOfBuilder) super.members(members);
    }
    
    @Override
     public CopyOfBuilder messages(ModelMessageConnection messages) {
      return (CopyOfBuilder) super.messages(messages);
    }
    
    @Override
     public CopyOfBuilder mostRecentMessage(String mostRecentMessage) {
      return (CopyOfBuilder) super.mostRecentMessage(mostRecentMessage);
    }
    
    @Override
     public CopyOfBuilder mostRecentMessageCreatedAt(Temporal.DateTime mostRecentMessageCreatedAt) {
      return (CopyOfBuilder) super.mostRecentMessageCreatedAt(mostRecentMessageCreatedAt);
    }
    
    @Override
     public CopyOfBuilder name(String name) {
      return (CopyOfBuilder) super.name(name);
    }
    
    @Override
     public CopyOfBuilder type(ConversationType type) {
      return (CopyOfBuilder) super.type(type);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder userId(String userId) {
      return (CopyOfBuilder) super.userId(userId);
    }
  }
  
}
