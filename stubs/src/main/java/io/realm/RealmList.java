/*
 * In-memory replacement of Realm's API for this build (the Realm Java SDK needs its native core, which is built for
 * Android only). RealmList: a plain list while unmanaged; the list field of a managed object once its object is in a
 * Realm (objects added to it are copied into that Realm, and its objects can be deleted from it).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    final List<Object> items = new ArrayList<>();
    /** The store of the object holding this list; null while unmanaged. */
    final RealmStore store;

    public RealmList() {
        store = null;
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        checkElement(element);
        items.add(location, managed(element));
        modCount++;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E set(int location, E element) {
        checkElement(element);
        return (E) items.set(location, managed(element));
    }

    @SuppressWarnings("unchecked")
    @Override
    public E remove(int location) {
        checkWrite();
        modCount++;
        return (E) items.remove(location);
    }

    @Override
    public void clear() {
        checkWrite();
        items.clear();
        modCount++;
    }

    private void checkElement(E element) {
        if (element == null && store != null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
        checkWrite();
    }

    private void checkWrite() {
        if (store != null) {
            RealmObject.checkWrite(store);
        }
    }

    /** An unmanaged object added to a managed list is copied into its Realm, like Realm does. */
    private Object managed(E element) {
        if (store == null || !(element instanceof RealmModel)
                || element instanceof RealmObject && ((RealmObject) element).store == store) {
            return element;
        }
        RealmModel object = (RealmModel) element;
        return store.copyIn(object, RealmStore.primaryKey(object.getClass()) != null, new IdentityHashMap<>());
    }
}
