/*
 * Holds one answer option: its text value, orderNumber, userDefined flag and a link to the
 * OrderedInterest it answers, plus the bitmask and confirmed flags it overrides from
 * SourcedEntity. setId and setRealmId both write the primary key.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * One answer option of a profile question (user answer option). userDefined marks an option a
 * user typed in himself.
 */
public class QuestionOption extends RealmObject implements SourcedEntity {

    /**
     * Primary key; Realm rejects changing it on a managed object.
     */
    @PrimaryKey
    private String realmId;

    private String value;

    private int orderNumber;

    /**
     * A primitive flag, false on a new object.
     */
    private boolean userDefined;

    /**
     * A to-one link. OrderedInterest keeps no list of its options, so the options of a question
     * are found by querying this field.
     */
    private OrderedInterest question;

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public void setId(String id) {
        this.realmId = id;
    }

    public String getRealmId() {
        return realmId;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public OrderedInterest getQuestion() {
        return question;
    }

    public void setQuestion(OrderedInterest question) {
        this.question = question;
    }

    @Override
    public int getBitmask() {
        return bitmask;
    }

    @Override
    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
