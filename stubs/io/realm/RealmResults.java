// Stand-in for Realm (io.realm.RealmResults), in-memory with no persistence: a snapshot of the
// stored objects a query matched. The objects are the stored ones, so writes to them show here;
// rows added or deleted later do not.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    private final transient Class<?> clazz;

    RealmResults(Class<?> clazz, Collection<E> rows) {
        super(rows);
        this.clazz = clazz;
    }

    /**
     * Returns new results in the given order; nulls come first when ascending.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<E> order = (a, b) -> {
            Comparable x = (Comparable) Realm.get(a, field);
            Comparable y = (Comparable) Realm.get(b, field);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
        RealmResults<E> sorted = new RealmResults<>(clazz, this);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return sorted;
    }

    /**
     * Deletes the listed objects from the store and empties these results.
     */
    public boolean deleteAllFromRealm() {
        return Realm.removeAll(this);
    }
}
