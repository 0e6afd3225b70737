/*
 * Fluent builder for PersonItemList that records a person id, settable through setPersonId or its
 * alias id, and a title set through name. getValue obtains a list from the injected provider and
 * copies the stored ids onto it.
 */
package de.elmenex.messeapp.core.pageitem.list;

import androidx.annotation.NonNull;

import io.realm.RealmModel;

import javax.inject.Inject;
import javax.inject.Provider;

public class PersonItemListBuilder extends ListPageItemBuilder<PersonItemListBuilder, PersonItemList, RealmModel> {
    private String personId;
    private String personFunctionId;

    @Inject
    PersonItemListBuilder(Provider<PersonItemList> provider) {
        super(provider);
    }

    @NonNull
    @Override
    public PersonItemList getValue() {
        final PersonItemList list = super.getValue();
        // Set after super.getValue(), so the values land on the instance the provider created.
        list.setPersonId(this.personId);
        list.setPersonFunctionId(this.personFunctionId);
        return list;
    }

    public PersonItemListBuilder setPersonId(String personId) {
        this.personId = personId;
        return this;
    }

    /**
     * Alias for setPersonId.
     */
    public PersonItemListBuilder id(String personId) {
        return setPersonId(personId);
    }

    /**
     * Sets the page title through the base builder's withTitle.
     */
    public PersonItemListBuilder name(String name) {
        return withTitle(name);
    }
}
