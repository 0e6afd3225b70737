/*
 * Holds a list of UserBusyTime items and a nextToken string in final fields, made only through
 * Builder and compared by value. builder() starts an empty Builder whose setters each return that
 * same builder, and build() copies its current fields into a new LorviNo. copyOfBuilder() seeds a
 * CopyOfBuilder with this object's fields, so a caller can replace one value and build a changed
 * LorviNo. Neither field is checked, so either may be null.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

/** This is an auto generated class representing the LorviNo type in your schema. */
public final class LorviNo {
  /**
   * The constructor stores the list reference as passed, and getItems returns that same reference.
   */
  private final List<UserBusyTime> items;
  private final String nextToken;
  private LorviNo(List<UserBusyTime> items, String nextToken) {
    this.items = items;
    this.nextToken = nextToken;
  }
  public List<UserBusyTime> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
  public static BuildStep builder() {
      return new Builder();
  }
  
  /**
   * CopyOfBuilder is an inner class, so it can only be made from an existing instance; fields left
   * unset keep this object's values.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(items,
      nextToken);
  }
  public interface BuildStep {
    LorviNo build();
    BuildStep items(List<UserBusyTime> items);
    BuildStep nextToken(String nextToken);
  }
  

  public static class Builder implements BuildStep {
    private List<UserBusyTime> items;
    private String nextToken;
    public Builder() {
      
    }
    
    private Builder(List<UserBusyTime> items, String nextToken) {
      this.items = items;
      this.nextToken = nextToken;
    }
    
    @Override
     public LorviNo build() {
        
        // Nothing is validated here, so a field never set stays null, and each call returns a new
        // object.
        return new LorviNo(
          items,
          nextToken);
    }
    
    @Override
     public BuildStep items(List<UserBusyTime> items) {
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
   * As an inner class it needs an existing LorviNo. The overrides only narrow the return
   * type, so chained calls stay typed as CopyOfBuilder.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(List<UserBusyTime> items, String nextToken) {
      super(items, nextToken);
    }
    
    @Override
     public CopyOfBuilder items(List<UserBusyTime> items) {
      return (CopyOfBuilder) super.items(items);
    }
    
    @Override
     public CopyOfBuilder nextToken(String nextToken) {
      return (CopyOfBuilder) super.nextToken(nextToken);
    }
  }
  

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      LorviNo lorviNo = (LorviNo) obj;
      return ObjectsCompat.equals(getItems(), lorviNo.getItems()) &&
              ObjectsCompat.equals(getNextToken(), lorviNo.getNextToken());
      }
  }
  
  @Override
   public int hashCode() {
    // The string forms are joined and the result is hashed, so null becomes the text null; for
    // example, items null and nextToken "abc" hash the text "nullabc". Equal objects give equal
    // text, so the equals/hashCode contract holds.
    return new StringBuilder()
      .append(getItems())
      .append(getNextToken())
      .toString()
      .hashCode();
  }
  
}
