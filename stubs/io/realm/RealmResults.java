// Stand-in for Realm Java's RealmResults: a live list, its query runs again on every read so it follows later
// writes; iterating goes over the matches of the moment, as Realm's iterators do.
package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        List<E> rows = query.find();
        if (sortField != null) {
            Comparator<E> order = (a, b) -> ((Comparable) Realm.value(a, sortField)).compareTo(Realm.value(b, sortField));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        for (E object : rows) {
            Realm.remove(object);
        }
        return !rows.isEmpty();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }
}
