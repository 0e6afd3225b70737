/*
 * Holds one page of Conversation results as an immutable pair: a list of items and a nextToken
 * string. Because builder() returns BuildStep directly, both values are optional, and an immediate
 * build() leaves them null. copyOfBuilder() starts a CopyOfBuilder from the current pair so that a
 * changed copy can be built. equals and hashCode both take in the two fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

@SuppressWarnings("all")
public final class ModelConversationConnection {
  /**
   * The builder's list reference is stored as is; no copy is made here.
   */
  private final List<Conversation> items;
  private final String nextToken;
  private ModelConversationConnection(List<Conversation> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<Conversation> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || ModelConversationConnection.class != obj.getClass()) {
        return false;
      } else {ModelConversationConnection modelConversationConnection = (ModelConversationConnection) obj;
      // Null-safe comparison. Lists match when they hold equal entries in the same order, per
      // List.equals, and the tokens must also match.
      return ObjectsCompat.equals(getItems(), modelConversationConnection.getItems()) &&
              ObjectsCompat.equals(getNextToken(), modelConversationConnection.getNextToken());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the two string forms joined; a null items list with token "t" gives the text "nullt".
    return new StringBuilder()
      .append(getItems())
      .append(getNextToken())
      .toString()
      .hashCode();
  }
  
  public static BuildStep builder() {
      return new Builder();
  }
  
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(items,
      nextToken);
  }
  public interface BuildStep {
    ModelConversationConnection build();
    BuildStep items(List<Conversation> items);
    BuildStep nextToken(String nextToken);
  }
  

  /**
   * Setters return this and accept null, so they chain in any order or can be omitted.
   */
  public static class Builder implements BuildStep {
    private List<Conversation> items;
    private String nextToken;
    public Builder() {
      
    }
    
    private Builder(List<Conversation> items, String nextToken) {
      this.items = items;
      this.nextToken = nextToken;
    }
    
    @Override
     public ModelConversationConnection build() {
        
        return new ModelConversationConnection(
          items,
          nextToken);
    }
    
    @Override
     public BuildStep items(List<Conversation> items) {
        this.items = items;
        return this;
    }
    
    @Override
     public BuildStep nextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }
  }
  

  /**
   * Inner, so it is created only through copyOfBuilder on an existing instance. It adds no checks.
   * The overrides only narrow the return type, which is valid because the Builder setters return
   * this.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(List<Conversation> items, String nextToken) {
      super(items, nextToken);
      
    }
    
    @Override
     public CopyOfBuilder items(List<Conversation> items) {
      return (CopyOfBuilder) super.items(items);
    }
    
    @Override
     public CopyOfBuilder nextToken(String nextToken) {
      return (CopyOfBuilder) super.nextToken(nextToken);
    }
  }
  
}
