// Stand-in for Realm (io.realm.RealmQuery), in-memory with no persistence: equality conditions on
// fields of one class, joined by AND, run against the stored rows when a find method is called.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm, findAll returns a snapshot rather than auto-updating results, and a query still
 * runs after its Realm is closed instead of throwing.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, find(false));
    }

    public long count() {
        return find(false).size();
    }

    @SuppressWarnings("unchecked")
    private List<E> find(boolean firstOnly) {
        Realm.LOCK.lock();
        try {
            List<E> found = new ArrayList<>();
            for (RealmModel row : Realm.rows(clazz)) {
                if (matches(row)) {
                    found.add((E) row);
                    if (firstOnly) {
                        break;
                    }
                }
            }
            return found;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Realm.same(Realm.get(row, fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
