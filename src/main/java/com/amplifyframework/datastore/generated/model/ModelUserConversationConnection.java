package com.amplifyframework.datastore.generated.model;

import java.util.List;

/**
 * A page of UserConversation items and the token of the next page, as a connection field returns them. Both
 * may be null, and the list is stored as passed.
 */
@SuppressWarnings("all")
public final class ModelUserConversationConnection {
  private final List<UserConversation> items;
  private final String nextToken;
  private ModelUserConversationConnection(List<UserConversation> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<UserConversation> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
}
