/*
 * Holds one notification as an immutable value whose field read changes only by copying.
 * copyOfBuilder seeds a builder with every current value, and read replaces that one value. build
 * then returns a new Notification, while the original stays as it was.
 */
package com.amplifyframework.datastore.generated.model;

import com.amplifyframework.core.model.temporal.Temporal;

/**
 * This is an auto generated class representing the Notification type in your schema. Only the
 * fields the app reads are kept; the others in a response are skipped when it is parsed.
 */
@SuppressWarnings("all")
public final class Notification {
  private final String id;
  private final String content;
  private final String actionType;
  private final String actionParam;
  private final Boolean read;
  private final Temporal.DateTime createdAt;
  public String getId() {
      return id;
  }
  
  public String getContent() {
      return content;
  }
  
  public String getActionType() {
      return actionType;
  }
  
  public String getActionParam() {
      return actionParam;
  }
  
  public Boolean getRead() {
      return read;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  private Notification(String id, String content, String actionType, String actionParam, Boolean read, Temporal.DateTime createdAt) {
    this.id = id;
    this.content = content;
    this.actionType = actionType;
    this.actionParam = actionParam;
    this.read = read;
    this.createdAt = createdAt;
  }
  
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      content,
      actionType,
      actionParam,
      read,
      createdAt);
  }
  /**
   * Exposes read as the only setter, so a copy can change nothing else.
   */
  public interface BuildStep {
    Notification build();
    BuildStep read(Boolean read);
  }
  

  public static class Builder implements BuildStep {
    private String id;
    private String content;
    private String actionType;
    private String actionParam;
    private Boolean read;
    private Temporal.DateTime createdAt;
    /**
     * Private, so within this class builders are only created through copyOfBuilder, already
     * filled with an existing notification's values.
     */
    private Builder(String id, String content, String actionType, String actionParam, Boolean read, Temporal.DateTime createdAt) {
      this.id = id;
      this.content = content;
      this.actionType = actionType;
      this.actionParam = actionParam;
      this.read = read;
      this.createdAt = createdAt;
    }
    
    @Override
     public Notification build() {
        
        return new Notification(
          id,
          content,
          actionType,
          actionParam,
          read,
          createdAt);
    }
    
    /**
     * Returns the same builder, so calls chain; calling it again overwrites the earlier value.
     */
    @Override
     public BuildStep read(Boolean read) {
        this.read = read;
        return this;
    }
  }
  

  /**
   * An inner class, so each instance belongs to the Notification whose copyOfBuilder created it.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String content, String actionType, String actionParam, Boolean read, Temporal.DateTime createdAt) {
      super(id, content, actionType, actionParam, read, createdAt);
    }
    
    @Override
     public CopyOfBuilder read(Boolean read) {
      // The cast holds because the base read returns this, which is this CopyOfBuilder, so callers
      // keep the narrower type for chaining.
      return (CopyOfBuilder) super.read(read);
    }
  }
  
}
