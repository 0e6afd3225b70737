/*
 * Holds one profile question as plain fields: the text, orderNumber, minimum and maximum answer
 * counts, the user-defined-option flag, and the bitmask and confirmed flags it overrides from
 * SourcedEntity. setId and setRealmId both write the primary key, which getId and getRealmId read.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A profile question of the match backend (user question), kept in order of orderNumber. Its
 * answer options are QuestionOption objects that link back to it.
 */
public class OrderedInterest extends RealmObject implements SourcedEntity {

    /**
     * Primary key. Realm rejects changing it once the object is managed, so set it through setId
     * or setRealmId before the object is copied into Realm.
     */
    @PrimaryKey
    private String realmId;

    private int orderNumber;

    private String text;

    private boolean allowUserDefinedAnswerOption;

    /**
     * Both counts are ints that read 0 until set. The class keeps no rule between them; each
     * setter stores its value as given.
     */
    private int minAnswerCount;

    private int maxAnswerCount;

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

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getAllowUserDefinedAnswerOption() {
        return allowUserDefinedAnswerOption;
    }

    public void setAllowUserDefinedAnswerOption(boolean allowUserDefinedAnswerOption) {
        this.allowUserDefinedAnswerOption = allowUserDefinedAnswerOption;
    }

    public int getMinAnswerCount() {
        return minAnswerCount;
    }

    public void setMinAnswerCount(int minAnswerCount) {
        this.minAnswerCount = minAnswerCount;
    }

    public int getMaxAnswerCount() {
        return maxAnswerCount;
    }

    public void setMaxAnswerCount(int maxAnswerCount) {
        this.maxAnswerCount = maxAnswerCount;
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
