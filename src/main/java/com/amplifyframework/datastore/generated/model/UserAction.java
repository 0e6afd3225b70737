/*
 * Holds one recorded user action as an immutable value: its UserActionType, the related User
 * together with a separate userId string, start and end times as text, a duration and several
 * descriptive strings. Instances come only from the nested builders because the constructor is
 * private. builder() returns a chain of ten step interfaces that takes actionType, createdAt, id,
 * param, sotName, startTime, topic, updatedAt, user and userId in that order, rejecting null at
 * each step, before BuildStep offers the five optional fields and build(). copyOfBuilder() loads a
 * CopyOfBuilder with an existing action's values so a changed copy can be built.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;

/** This is an auto generated class representing the UserAction type in your schema. */
@SuppressWarnings("all")
public final class UserAction {
  private final String id;
  private final Temporal.DateTime createdAt;
  /**
   * Set by the first builder step. In hashCode it contributes its constant name, because
   * UserActionType declares no toString.
   */
  private final UserActionType actionType;
  private final String countryCode;
  private final Temporal.DateTime updatedAt;
  private final String source;
  private final String topic;
  private final String userId;
  private final String param;
  private final String userType;
  private final String sotName;
  /**
   * Boxed so that it can stay unset. A null duration equals another null duration and appends
   * "null" in hashCode.
   */
  private final Integer duration;
  /**
   * Start and end times are plain strings that are neither parsed nor compared here. startTime is
   * a required step, while endTime is optional.
   */
  private final String startTime;
  private final String endTime;
  /**
   * Holds the whole related User as well as the userId field. The two are given in separate
   * builder steps and kept side by side exactly as passed.
   */
  private final User user;
  public String getId() {
      return id;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public UserActionType getActionType() {
      return actionType;
  }
  
  public String getCountryCode() {
      return countryCode;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public String getSource() {
      return source;
  }
  
  public String getTopic() {
      return topic;
  }
  
  public User getUser() {
      return user;
  }
  
  public String getUserId() {
      return userId;
  }
  
  public String getParam() {
      return param;
  }
  
  public String getUserType() {
      return userType;
  }
  
  public String getSotName() {
      return sotName;
  }
  
  public Integer getDuration() {
      return duration;
  }
  
  public String getStartTime() {
      return startTime;
  }
  
  public String getEndTime() {
      return endTime;
  }
  
  /**
   * The parameter order differs from the field declaration order, with user placed before userId.
   * build() and copyOfBuilder() pass their arguments in exactly this order, and because many
   * adjacent parameters are Strings, a misplaced argument would still compile.
   */
  private UserAction(String id, Temporal.DateTime createdAt, UserActionType actionType, String countryCode, Temporal.DateTime updatedAt, String source, String topic, User user, String userId, String param, String userType, String sotName, Integer duration, String startTime, String endTime) {
    this.id = id;
    this.createdAt = createdAt;
    this.actionType = actionType;
    this.countryCode = countryCode;
    this.updatedAt = updatedAt;
    this.source = source;
    this.topic = topic;
    this.user = user;
    this.userId = userId;
    this.param = param;
    this.userType = userType;
    this.sotName = sotName;
    this.duration = duration;
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  /**
   * Returns true only when the other object is exactly a UserAction and all fifteen fields match
   * under ObjectsCompat.equals. The user field is compared through User.equals, which in turn
   * compares every field of the two users.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      UserAction userAction = (UserAction) obj;
      return ObjectsCompat.equals(getId(), userAction.getId()) &&
              ObjectsCompat.equals(getCreatedAt(), userAction.getCreatedAt()) &&
              ObjectsCompat.equals(getActionType(), userAction.getActionType()) &&
              ObjectsCompat.equals(getCountryCode(), userAction.getCountryCode()) &&
              ObjectsCompat.equals(getUpdatedAt(), userAction.getUpdatedAt()) &&
              ObjectsCompat.equals(getSource(), userAction.getSource()) &&
              ObjectsCompat.equals(getTopic(), userAction.getTopic()) &&
              ObjectsCompat.equals(getUser(), userAction.getUser()) &&
              ObjectsCompat.equals(getUserId(), userAction.getUserId()) &&
              ObjectsCompat.equals(getParam(), userAction.getParam()) &&
              ObjectsCompat.equals(getUserType(), userAction.getUserType()) &&
              ObjectsCompat.equals(getSotName(), userAction.getSotName()) &&
              ObjectsCompat.equals(getDuration(), userAction.getDuration()) &&
              ObjectsCompat.equals(getStartTime(), userAction.getStartTime()) &&
              ObjectsCompat.equals(getEndTime(), userAction.getEndTime());
      }
  }
  
  /**
   * Joins the string forms of all fifteen fields in alphabetical order of field name and hashes
   * the text. The user field appends User's inherited toString, which is the class name, "@" and
   * the hex form of User.hashCode(). Two equal users whose field strings agree therefore
   * contribute the same text.
   */
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getActionType())
      .append(getCountryCode())
      .append(getCreatedAt())
      .append(getDuration())
      .append(getEndTime())
      .append(getId())
      .append(getParam())
      .append(getSotName())
      .append(getSource())
      .append(getStartTime())
      .append(getTopic())
      .append(getUpdatedAt())
      .append(getUser())
      .append(getUserId())
      .append(getUserType())
      .toString()
      .hashCode();
  }
  
  /**
   * The return type is only the first step, so actionType must come first, e.g.
   * UserAction.builder().actionType(UserActionType.CHAT).createdAt(t).id("a1").param(p).sotName(s).startTime(st).topic(tp).updatedAt(t).user(u).userId(u.getId()).countryCode(c).build().
   */
  public static ActionTypeStep builder() {
      return new Builder();
  }
  
  /**
   * Copies every current value into a CopyOfBuilder, including the same User reference rather than
   * a new one. The CopyOfBuilder throws NullPointerException if any of the ten required values is
   * null.
   */
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      createdAt,
      actionType,
      countryCode,
      updatedAt,
      source,
      topic,
      user,
      userId,
      param,
      userType,
      sotName,
      duration,
      startTime,
      endTime);
  }
  
  /**
   * The return types chain the ten required setters in alphabetical order of field name. Skipping
   * any one of them leaves build() out of reach at compile time.
   */
  public interface ActionTypeStep {
    CreatedAtStep actionType(UserActionType actionType);
  }
  

  public interface CreatedAtStep {
    IdStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface IdStep {
    ParamStep id(String id);
  }
  

  public interface ParamStep {
    SotNameStep param(String param);
  }
  

  public interface SotNameStep {
    StartTimeStep sotName(String sotName);
  }
  

  public interface StartTimeStep {
    TopicStep startTime(String startTime);
  }
  

  public interface TopicStep {
    UpdatedAtStep topic(String topic);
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
   * Reached after userId. The five optional setters may be called in any order, repeated or
   * skipped, and each of them accepts null.
   */
  public interface BuildStep {
    UserAction build();
    BuildStep countryCode(String countryCode);
    BuildStep source(String source);
    BuildStep duration(Integer duration);
    BuildStep endTime(String endTime);
    BuildStep userType(String userType);
  }
  

  /**
   * One mutable object stands behind all eleven interfaces, and each setter stores its argument
   * and returns this. Setters for required fields call requireNonNull first, so a null argument
   * throws and the field keeps its previous value.
   */
  public static class Builder implements ActionTypeStep, CreatedAtStep, IdStep, ParamStep, SotNameStep, StartTimeStep, TopicStep, UpdatedAtStep, UserStep, UserIdStep, BuildStep {
    private String id;
    private Temporal.DateTime createdAt;
    private UserActionType actionType;
    private String countryCode;
    private Temporal.DateTime updatedAt;
    private String source;
    private String topic;
    private User user;
    private String userId;
    private String param;
    private String userType;
    private String sotName;
    private Integer duration;
    private String startTime;
    private String endTime;
    public Builder() {
      
    }
    
    private Builder(String id, Temporal.DateTime createdAt, UserActionType actionType, String countryCode, Temporal.DateTime updatedAt, String source, String topic, User user, String userId, String param, String userType, String sotName, Integer duration, String startTime, String endTime) {
      this.id = id;
      this.createdAt = createdAt;
      this.actionType = actionType;
      this.countryCode = countryCode;
      this.updatedAt = updatedAt;
      this.source = source;
      this.topic = topic;
      this.user = user;
      this.userId = userId;
      this.param = param;
      this.userType = userType;
      this.sotName = sotName;
      this.duration = duration;
      this.startTime = startTime;
      this.endTime = endTime;
    }
    
    /**
     * Takes the current values as a new UserAction. The builder can still be changed afterwards,
     * and that does not affect instances already built.
     */
    @Override
     public UserAction build() {
        return new UserAction(
          id,
          createdAt,
          actionType,
          countryCode,
          updatedAt,
          source,
          topic,
          user,
          userId,
          param,
          userType,
          sotName,
          duration,
          startTime,
          endTime);
    }
    
    @Override
     public CreatedAtStep actionType(UserActionType actionType) {
        Objects.requireNonNull(actionType);
        this.actionType = actionType;
        return this;
    }
    
    @Override
     public BuildStep countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
    
    @Override
     public IdStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public BuildStep source(String source) {
        this.source = source;
        return this;
    }
    
    @Override
     public BuildStep duration(Integer duration) {
        this.duration = duration;
        return this;
    }
    
    @Override
     public BuildStep endTime(String endTime) {
        this.endTime = endTime;
        return this;
    }
    
    @Override
     public ParamStep id(String id) {
        Objects.requireNonNull(id);
        this.id = id;
        return this;
    }
    
    @Override
     public SotNameStep param(String param) {
        Objects.requireNonNull(param);
        this.param = param;
        return this;
    }
    
    @Override
     public StartTimeStep sotName(String sotName) {
        Objects.requireNonNull(sotName);
        this.sotName = sotName;
        return this;
    }
    
    @Override
     public TopicStep startTime(String startTime) {
        Objects.requireNonNull(startTime);
        this.startTime = startTime;
        return this;
    }
    
    @Override
     public UpdatedAtStep topic(String topic) {
        Objects.requireNonNull(topic);
        this.topic = topic;
        return this;
    }
    
    @Override
     public UserStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    /**
     * Only checks that the User is not null and stores the reference. userId is taken in its own
     * step and is not read from this object.
     */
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
    
    @Override
     public BuildStep userType(String userType) {
        this.userType = userType;
        return this;
    }
  }
  

  /**
   * Starts with every field filled, so all fifteen setters are open in any order. Each override
   * narrows the return type, so a chain such as copy.duration(30).endTime(e).build() stays on
   * CopyOfBuilder.
   */
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, Temporal.DateTime createdAt, UserActionType actionType, String countryCode, Temporal.DateTime updatedAt, String source, String topic, User user, String userId, String param, String userType, String sotName, Integer duration, String startTime, String endTime) {
      super(id, createdAt, actionType, countryCode, updatedAt, source, topic, user, userId, param, userType, sotName, duration, startTime, endTime);
      // These checks run after the super call has stored the values. The copy builder therefore
      // fails at construction when the source action lacks any of the ten required fields.
      Objects.requireNonNull(actionType);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(id);
      Objects.requireNonNull(param);
      Objects.requireNonNull(sotName);
      Objects.requireNonNull(startTime);
      Objects.requireNonNull(topic);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(user);
      Objects.requireNonNull(userId);
    }
    
    @Override
     public CopyOfBuilder actionType(UserActionType actionType) {
      // The cast always succeeds because super.actionType returns this.
      return (CopyOfBuilder) super.actionType(actionType);
    }
    
    @Override
     public CopyOfBuilder countryCode(String countryCode) {
      return (CopyOfBuilder) super.countryCode(countryCode);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder source(String source) {
      return (CopyOfBuilder) super.source(source);
    }
    
    @Override
     public CopyOfBuilder duration(Integer duration) {
      return (CopyOfBuilder) super.duration(duration);
    }
    
    @Override
     public CopyOfBuilder endTime(String endTime) {
      return (CopyOfBuilder) super.endTime(endTime);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder param(String param) {
      return (CopyOfBuilder) super.param(param);
    }
    
    @Override
     public CopyOfBuilder sotName(String sotName) {
      return (CopyOfBuilder) super.sotName(sotName);
    }
    
    @Override
     public CopyOfBuilder startTime(String startTime) {
      return (CopyOfBuilder) super.startTime(startTime);
    }
    
    @Override
     public CopyOfBuilder topic(String topic) {
      return (CopyOfBuilder) super.topic(topic);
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
    
    @Override
     public CopyOfBuilder userType(String userType) {
      return (CopyOfBuilder) super.userType(userType);
    }
  }
  
}
