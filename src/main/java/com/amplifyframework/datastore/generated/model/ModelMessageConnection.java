package com.amplifyframework.datastore.generated.model;

import java.util.List;

/**
 * A page of Message items and the token of the next page, as a connection field returns them. Both
 * may be null, and the list is stored as passed.
 */
@SuppressWarnings("all")
public final class ModelMessageConnection {
  private final List<Message> items;
  private final String nextToken;
  private ModelMessageConnection(List<Message> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<Message> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
}
