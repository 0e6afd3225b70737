/*
 * Realm store for PersonBinding whose saveAll override derives each binding's primary key before
 * delegating. Because of this, saveAll, applyConfirmation and persistAll all get the
 * person/function key. flush, commit and clearAll all delegate to removeUnconfirmed, and
 * setConfirmation delegates to the inherited setConfirmed.
 */
package app.model3;

import java.util.Collection;
import java.util.List;
import repository.RealmStore;

/**
 * Stores the person bindings (of events, event dates, news items, job offers) of one data source.
 * A binding is identified by its person and its function.
 */
public final class PersonBindingRepository extends RealmStore<PersonBinding> {

    private PersonBindingRepository() {
        super(PersonBinding.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<PersonBindingRepository, Builder> {

        private Builder() {
            super(new PersonBindingRepository());
        }
    }

    @Override
    public List<PersonBinding> saveAll(Collection<PersonBinding> bindings) {
        // A null collection skips the key step and is passed to super.saveAll as it is.
        if (bindings != null) {
            for (PersonBinding binding : bindings) {
                // Overwrites any key already set, and throws NullPointerException when getPerson()
                // is null. Two bindings with the same person and function get the same key.
                binding.setRealmId(binding.getPerson().getId() + '/' + (binding.getFunction() == null ? "" : binding.getFunction().getId()));
            }
        }
        return super.saveAll(bindings);
    }

    public List<PersonBinding> applyConfirmation(Collection<PersonBinding> bindings) {
        return saveAll(bindings);
    }

    public List<PersonBinding> persistAll(Collection<PersonBinding> bindings) {
        return saveAll(bindings);
    }

    public void setConfirmation(boolean confirmed, Collection<PersonBinding> bindings) {
        setConfirmed(confirmed, bindings);
    }

    public List<PersonBinding> flush() {
        return removeUnconfirmed();
    }

    public List<PersonBinding> commit() {
        return removeUnconfirmed();
    }

    /**
     * Same call as flush and commit, but it drops the returned list.
     */
    public void clearAll() {
        removeUnconfirmed();
    }
}
