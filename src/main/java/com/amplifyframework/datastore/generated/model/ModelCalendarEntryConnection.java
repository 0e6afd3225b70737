/*
 * Holds one page of CalendarEntry results as an immutable pair: a list of items and a nextToken
 * string. builder() returns BuildStep directly, so neither value is required. Calling build() at
 * once gives an instance with both fields null. copyOfBuilder() starts a CopyOfBuilder from the
 * current pair so that a changed copy can be built. equals and hashCode both cover the two fields.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

@SuppressWarnings("all")
public final class ModelCalendarEntryConnection {
  /**
   * Kept as the reference given to the builder, with no copy made here.
   */
  private final List<CalendarEntry> items;
  private final String nextToken;
  private ModelCalendarEntryConnection(List<CalendarEntry> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<CalendarEntry> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || ModelCalendarEntryConnection.class != obj.getClass()) {
        return false;
      } else {ModelCalendarEntryConnection modelCalendarEntryConnection = (ModelCalendarEntryConnection) obj;
      // Null-safe comparison. The lists match only if they hold equal entries in the same order,
      // as List.equals requires.
      return ObjectsCompat.equals(getItems(), modelCalendarEntryConnection.getItems()) &&
              ObjectsCompat.equals(getNextToken(), modelCalendarEntryConnection.getNextToken());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the two string forms joined together; with items null and nextToken "t", the text
    // hashed is "nullt".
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
    ModelCalendarEntryConnection build();
    BuildStep items(List<CalendarEntry> items);
    BuildStep nextToken(String nextToken);
  }
  

  /**
   * Both setters return this, so they can be chained in any order or left out.
   */
  public static class Builder implements BuildStep {
    private List<CalendarEntry> items;
    private String nextToken;
    public Builder() {
      
    }
    
    private Builder(List<CalendarEntry> items, String nextToken) {
      this.items = items;
      this.nextToken = nextToken;
    }
    
    @Override
     public ModelCalendarEntryConnection build() {
        
        return new ModelCalendarEntryConnection(
          items,
          nextToken);
    }
    
    @Override
     public BuildStep items(List<CalendarEntry> items) {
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
   * Inner, so it is made only from an existing instance through copyOfBuilder. It adds no checks,
   * since both values are optional. The overrides just narrow the return type, which is valid
   * because the Builder setters return this.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(List<CalendarEntry> items, String nextToken) {
      super(items, nextToken);
      
    }
    
    @Override
     public CopyOfBuilder items(List<CalendarEntry> items) {
      return (CopyOfBuilder) super.items(items);
    }
    
    @Override
     public CopyOfBuilder nextToken(String nextToken) {
      return (CopyOfBuilder) super.nextToken(nextToken);
    }
  }
  
}
