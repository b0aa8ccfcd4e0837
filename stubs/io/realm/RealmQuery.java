// Stand-in for Realm Java's RealmQuery: the conditions are checked on the stored objects. Conditions in a row
// must all hold; or() starts another set of conditions that may hold instead.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<RealmModel>>> alternatives = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        or();
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Integer value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, final int value) {
        return add(fieldName, v -> ((Number) v).longValue() < value);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Predicate<RealmModel>>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    // null when nothing matches, as in Realm.
    public Number max(String fieldName) {
        Long max = null;
        for (E object : find()) {
            // Values are read as long, so max and sum drop the fraction of a decimal field; Realm
            // keeps it for float and double fields.
            long value = ((Number) Realm.value(object, fieldName)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    public Number sum(String fieldName) {
        long sum = 0;
        for (E object : find()) {
            sum += ((Number) Realm.value(object, fieldName)).longValue();
        }
        return sum;
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            for (List<Predicate<RealmModel>> conditions : alternatives) {
                if (holds(conditions, object)) {
                    found.add(object);
                    break;
                }
            }
        }
        return found;
    }

    private static boolean holds(List<Predicate<RealmModel>> conditions, RealmModel object) {
        for (Predicate<RealmModel> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> add(final String fieldName, final Predicate<Object> condition) {
        // Field names are resolved only while objects are tested, so an unknown one fails at find
        // time, or never when nothing is stored; Realm rejects it when the condition is added.
        alternatives.get(alternatives.size() - 1).add(object -> condition.test(Realm.value(object, fieldName)));
        return this;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }
}
