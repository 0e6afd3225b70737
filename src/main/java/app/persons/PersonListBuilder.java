/*
 * Builder for PersonListPage that requires both a person id and a person function id. build()
 * throws IllegalArgumentException if either is null, e.g. setPersonId("p1") alone fails. Otherwise
 * it passes both ids to the page.
 */
package app.persons;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;

import io.realm.RealmModel;

import javax.inject.Inject;
import javax.inject.Provider;

public class PersonListBuilder extends ListPageItemBuilder<PersonListBuilder, PersonListPage, RealmModel> {
    private String personFunctionId;
    private String personId;

    @Inject
    PersonListBuilder(Provider<PersonListPage> provider) {
        super(provider);
    }

    @Override
    @NonNull
    public PersonListPage build() {
        // Checked before super.build() is called, so a failing call builds no page. Empty strings
        // pass; only null is rejected.
        if (this.personId == null || this.personFunctionId == null) {
            throw new IllegalArgumentException("person and person function must be set");
        }
        PersonListPage personListPage = super.build();
        personListPage.setPersonId(this.personId);
        personListPage.setPersonFunctionId(this.personFunctionId);
        return personListPage;
    }

    public PersonListBuilder setPersonId(String personId) {
        this.personId = personId;
        return this;
    }

    public PersonListBuilder setPersonFunctionId(String personFunctionId) {
        this.personFunctionId = personFunctionId;
        return this;
    }
}
