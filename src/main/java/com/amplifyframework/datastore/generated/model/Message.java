/*
 * Holds one immutable chat message. It has six required values (author id, content, conversation
 * id, id and two date-times), optional linked User and Conversation objects, a sent flag, a member
 * list, sotName, and three sync values: _deleted, _version and _lastChangedAt. The builder() chain
 * forces the six required values in a fixed order, each checked for null, before build() and the
 * optional setters become reachable. copyOfBuilder() starts a CopyOfBuilder from the current
 * values, and its constructor checks the required ones again. equals and hashCode cover all
 * fourteen fields in one fixed order.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.List;
import java.util.Objects;

@SuppressWarnings("all")
public final class Message {
  private final User author;
  private final String authorId;
  private final String content;
  private final Conversation conversation;
  private final String conversationId;
  private final Temporal.DateTime createdAt;
  private final String id;
  private final Boolean isSent;
  /**
   * The list is kept as the reference passed to the builder, and nothing here copies it. Later
   * changes to that list by the caller show through getMembers() and change equals and hashCode
   * results.
   */
  private final List<String> members;
  private final String sotName;
  private final Temporal.DateTime updatedAt;
  /**
   * Sync values, all optional; their getters drop the leading underscore: getDeleted, getVersion
   * and getLastChangedAt.
   */
  private final Boolean _deleted;
  private final Integer _version;
  private final Temporal.Timestamp _lastChangedAt;
  /**
   * The parameters put the three sync values first, followed by the rest. Several share a type, so
   * build() and the builders must pass them in exactly this order. Swapping authorId and content,
   * for example, would compile but store each in the other's field.
   */
  private Message(Boolean _deleted, Temporal.Timestamp _lastChangedAt, Integer _version, User author, String authorId, String content, Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isSent, List<String> members, String sotName, Temporal.DateTime updatedAt) {
    this._deleted = _deleted;
    this._lastChangedAt = _lastChangedAt;
    this._version = _version;
    this.author = author;
    this.authorId = authorId;
    this.content = content;
    this.conversation = conversation;
    this.conversationId = conversationId;
    this.createdAt = createdAt;
    this.id = id;
    this.isSent = isSent;
    this.members = members;
    this.sotName = sotName;
    this.updatedAt = updatedAt;
  }
  public User getAuthor() {
      return author;
  }
  
  public String getAuthorId() {
      return authorId;
  }
  
  public String getContent() {
      return content;
  }
  
  public Conversation getConversation() {
      return conversation;
  }
  
  public String getConversationId() {
      return conversationId;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Boolean getDeleted() {
      return _deleted;
  }
  
  public String getId() {
      return id;
  }
  
  public Boolean getIsSent() {
      return isSent;
  }
  
  public Temporal.Timestamp getLastChangedAt() {
      return _lastChangedAt;
  }
  
  public List<String> getMembers() {
      return members;
  }
  
  public String getSotName() {
      return sotName;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public Integer getVersion() {
      return _version;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || Message.class != obj.getClass()) {
        return false;
      } else {Message message = (Message) obj;
      // Fields are compared in constructor order with null-safe equality. members uses the list's
      // own equals, which for List compares elements one by one in order, so the same names in a
      // different order do not match.
      return ObjectsCompat.equals(getDeleted(), message.getDeleted()) &&
              ObjectsCompat.equals(getLastChangedAt(), message.getLastChangedAt()) &&
              ObjectsCompat.equals(getVersion(), message.getVersion()) &&
              ObjectsCompat.equals(getAuthor(), message.getAuthor()) &&
              ObjectsCompat.equals(getAuthorId(), message.getAuthorId()) &&
              ObjectsCompat.equals(getContent(), message.getContent()) &&
              ObjectsCompat.equals(getConversation(), message.getConversation()) &&
              ObjectsCompat.equals(getConversationId(), message.getConversationId()) &&
              ObjectsCompat.equals(getCreatedAt(), message.getCreatedAt()) &&
              ObjectsCompat.equals(getId(), message.getId()) &&
              ObjectsCompat.equals(getIsSent(), message.getIsSent()) &&
              ObjectsCompat.equals(getMembers(), message.getMembers()) &&
              ObjectsCompat.equals(getSotName(), message.getSotName()) &&
              ObjectsCompat.equals(getUpdatedAt(), message.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Concatenates the string forms of all fourteen fields and hashes the text. author and
    // conversation add whatever their own toString produces, so this hash depends on those types.
    // Each null field adds "null".
    return new StringBuilder()
      .append(getDeleted())
      .append(getLastChangedAt())
      .append(getVersion())
      .append(getAuthor())
      .append(getAuthorId())
      .append(getContent())
      .append(getConversation())
      .append(getConversationId())
      .append(getCreatedAt())
      .append(getId())
      .append(getIsSent())
      .append(getMembers())
      .append(getSotName())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  /**
   * Fixes the required order: authorId, content, conversationId, createdAt, id, updatedAt, and
   * then BuildStep.
   */
  public static AuthorIdStep builder() {
      return new Builder();
  }
  
  /**
   * The copy starts from the same references, including the members list and the linked objects.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(_deleted,
      _lastChangedAt,
      _version,
      author,
      authorId,
      content,
      conversation,
      conversationId,
      createdAt,
      id,
      isSent,
      members,
      sotName,
      updatedAt);
  }
  public interface AuthorIdStep {
    ContentStep authorId(String authorId);
  }
  

  public interface ContentStep {
    ConversationIdStep content(String content);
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
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  /**
   * Every setter here is optional and returns BuildStep, so they can be called in any order,
   * repeated, or skipped before build().
   */
  public interface BuildStep {
    Message build();
    BuildStep author(User author);
    BuildStep conversation(Conversation conversation);
    BuildStep isSent(Boolean isSent);
    BuildStep members(List<String> members);
    BuildStep sotName(String sotName);
    BuildStep deleted(Boolean deleted);
    BuildStep lastChangedAt(Temporal.Timestamp lastChangedAt);
    BuildStep version(Integer version);
  }
  

  public static class Builder implements AuthorIdStep, ContentStep, ConversationIdStep, CreatedAtStep, IdStep, UpdatedAtStep, BuildStep {
    private String authorId;
    private String content;
    private String conversationId;
    private Temporal.DateTime createdAt;
    private String id;
    private Temporal.DateTime updatedAt;
    private User author;
    private Conversation conversation;
    private Boolean isSent;
    private List<String> members;
    private String sotName;
    private Boolean _deleted;
    private Temporal.Timestamp _lastChangedAt;
    private Integer _version;
    public Builder() {
      
    }
    
    /**
     * Used by CopyOfBuilder to start from an existing message's values.
     */
    private Builder(Boolean _deleted, Temporal.Timestamp _lastChangedAt, Integer _version, User author, String authorId, String content, Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isSent, List<String> members, String sotName, Temporal.DateTime updatedAt) {
      this._deleted = _deleted;
      this._lastChangedAt = _lastChangedAt;
      this._version = _version;
      this.author = author;
      this.authorId = authorId;
      this.content = content;
      this.conversation = conversation;
      this.conversationId = conversationId;
      this.createdAt = createdAt;
      this.id = id;
      this.isSent = isSent;
      this.members = members;
      this.sotName = sotName;
      this.updatedAt = updatedAt;
    }
    
    @Override
     public Message build() {
        
        // No checks are made here; the required values were checked in their step setters or in
        // the CopyOfBuilder constructor. The arguments follow the constructor's sync-first order.
        return new Message(
          _deleted,
          _lastChangedAt,
          _version,
          author,
          authorId,
          content,
          conversation,
          conversationId,
          createdAt,
          id,
          isSent,
          members,
          sotName,
          updatedAt);
    }
    
    @Override
     public ContentStep authorId(String authorId) {
        // Each required setter throws NullPointerException before assigning, so a rejected call
        // leaves the earlier value in place.
        Objects.requireNonNull(authorId);
        this.authorId = authorId;
        return this;
    }
    
    @Override
     public ConversationIdStep content(String content) {
        Objects.requireNonNull(content);
        this.content = content;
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
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    /**
     * Optional setters are not checked, so passing null clears a value copied from an existing
     * message.
     */
    @Override
     public BuildStep author(User author) {
        this.author = author;
        return this;
    }
    
    @Override
     public BuildStep conversation(Conversation conversation) {
        this.conversation = conversation;
        return this;
    }
    
    @Override
     public BuildStep isSent(Boolean isSent) {
        this.isSent = isSent;
        return this;
    }
    
    /**
     * Stores the caller's list reference unchanged.
     */
    @Override
     public BuildStep members(List<String> members) {
        this.members = members;
        return this;
    }
    
    @Override
     public BuildStep sotName(String sotName) {
        this.sotName = sotName;
        return this;
    }
    
    /**
     * Stored as _deleted, which the built message exposes through getDeleted().
     */
    @Override
     public BuildStep deleted(Boolean deleted) {
        this._deleted = deleted;
        return this;
    }
    
    @Override
     public BuildStep lastChangedAt(Temporal.Timestamp lastChangedAt) {
        this._lastChangedAt = lastChangedAt;
        return this;
    }
    
    @Override
     public BuildStep version(Integer version) {
        this._version = version;
        return this;
    }
  }
  

  /**
   * Inner rather than static, so it can only come from an existing message, through copyOfBuilder.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(Boolean _deleted, Temporal.Timestamp _lastChangedAt, Integer _version, User author, String authorId, String content, Conversation conversation, String conversationId, Temporal.DateTime createdAt, String id, Boolean isSent, List<String> members, String sotName, Temporal.DateTime updatedAt) {
      // The three sync values are read from the enclosing Message rather than from the matching
      // arguments. copyOfBuilder passes those same fields, so the copy starts with identical
      // values.
      super(Message.this._deleted, Message.this._lastChangedAt, Message.this._version, author, authorId, content, conversation, conversationId, createdAt, id, isSent, members, sotName, updatedAt);
      // Run after super has stored everything, so copying a message that lacks any required value
      // fails here with NullPointerException.
      Objects.requireNonNull(authorId);
      Objects.requireNonNull(content);
      Objects.requireNonNull(conversationId);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(updatedAt);
    }
    
    /**
     * Each override only narrows the return type to CopyOfBuilder. The cast holds because the
     * Builder setter returns this, and every setter stays open on a copy, in any order.
     */
    @Override
     public CopyOfBuilder authorId(String authorId) {
      return (CopyOfBuilder) super.authorId(authorId);
    }
    
    @Override
     public CopyOfBuilder content(String content) {
      return (CopyOfBuilder) super.content(content);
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
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder author(User author) {
      return (CopyOfBuilder) super.author(author);
    }
    
    @Override
     public CopyOfBuilder conversation(Conversation conversation) {
      return (CopyOfBuilder) super.conversation(conversation);
    }
    
    @Override
     public CopyOfBuilder isSent(Boolean isSent) {
      return (CopyOfBuilder) super.isSent(isSent);
    }
    
    @Override
     public CopyOfBuilder members(List<String> members) {
      return (CopyOfBuilder) super.members(members);
    }
    
    @Override
     public CopyOfBuilder sotName(String sotName) {
      return (CopyOfBuilder) super.sotName(sotName);
    }
    
    @Override
     public CopyOfBuilder deleted(Boolean deleted) {
      return (CopyOfBuilder) super.deleted(deleted);
    }
    
    @Override
     public CopyOfBuilder lastChangedAt(Temporal.Timestamp lastChangedAt) {
      return (CopyOfBuilder) super.lastChangedAt(lastChangedAt);
    }
    
    @Override
     public CopyOfBuilder version(Integer version) {
      return (CopyOfBuilder) super.version(version);
    }
  }
}
