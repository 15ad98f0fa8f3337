// Stand-in for Realm (io.realm.Realm): an in-memory object store, with no persistence. One store
// serves the process, and every Realm instance is a handle onto it. Rows are kept per class.
// Storing an object stores a copy of it and of the objects it links to, as Realm does; a row whose
// @PrimaryKey matches is updated in place instead of added, for insert as for insertOrUpdate.
// Queries return the stored objects themselves, so field writes on them persist. Writes are also
// allowed outside a transaction. A transaction holds the store's lock, so other threads see it
// whole; there is no rollback.
package io.realm;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static WeakReference<Context> initContext;
    private static volatile RealmConfiguration defaultConfiguration;
    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm() {
    }

    /**
     * An in-memory store lives as long as its application: a new application context (a new
     * process, or a new Robolectric test application) starts with an empty store.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LOCK.lock();
        try {
            if (initContext == null || initContext.get() != app) {
                TABLES.clear();
                initContext = new WeakReference<>(app);
            }
        } finally {
            LOCK.unlock();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (initContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void executeTransaction(Transaction transaction) {
        LOCK.lock();
        try {
            transaction.execute(this);
        } finally {
            LOCK.unlock();
        }
    }

    public void beginTransaction() {
        LOCK.lock();
    }

    public void commitTransaction() {
        if (LOCK.isHeldByCurrentThread()) {
            LOCK.unlock();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void insert(RealmModel object) {
        insertOrUpdate(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        LOCK.lock();
        try {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (RealmModel object : objects) {
                store(object, done);
            }
        } finally {
            LOCK.unlock();
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealm(object);
    }

    /**
     * Returns the stored object, which later queries return too.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        LOCK.lock();
        try {
            return (E) store(object, new IdentityHashMap<>());
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * A detached deep copy: changes to it, its lists or its linked objects are not stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        LOCK.lock();
        try {
            return (E) detach(object, new IdentityHashMap<>());
        } finally {
            LOCK.unlock();
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        LOCK.lock();
        try {
            List<RealmModel> rows = TABLES.remove(clazz);
            if (rows != null) {
                for (RealmModel row : rows) {
                    markDeleted(row);
                }
            }
        } finally {
            LOCK.unlock();
        }
    }

    // The helpers below expect the caller to hold LOCK.

    static List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> rows = TABLES.get(clazz);
        return rows != null ? rows : new ArrayList<>();
    }

    /**
     * Removes a stored object from its table; an object that is not stored is left alone.
     */
    static boolean remove(RealmModel object) {
        List<RealmModel> rows = TABLES.get(object.getClass());
        int index = rows == null ? -1 : indexOf(rows, object);
        if (index < 0) {
            return false;
        }
        rows.remove(index);
        markDeleted(object);
        return true;
    }

    /** Deletes the stored objects in the list and empties it; true if any was stored. */
    static boolean removeAll(List<?> list) {
        LOCK.lock();
        try {
            boolean deleted = false;
            for (Object element : list) {
                if (element instanceof RealmModel) {
                    deleted |= remove((RealmModel) element);
                }
            }
            list.clear();
            return deleted;
        } finally {
            LOCK.unlock();
        }
    }

    private static void markDeleted(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).deleted = true;
        }
    }

    private static int indexOf(List<RealmModel> rows, RealmModel object) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static RealmModel store(RealmModel object, Map<Object, Object> done) {
        RealmModel stored = (RealmModel) done.get(object);
        if (stored != null) {
            return stored;
        }
        Class<?> clazz = object.getClass();
        List<RealmModel> rows = TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
        if (indexOf(rows, object) >= 0) {
            return object;
        }
        Field key = primaryKey(clazz);
        if (key != null) {
            Object id = get(object, key);
            for (RealmModel row : rows) {
                if (same(get(row, key), id)) {
                    stored = row;
                    break;
                }
            }
        }
        boolean added = stored == null;
        if (added) {
            stored = (RealmModel) newInstance(clazz);
        }
        done.put(object, stored);
        for (Field field : fields(clazz)) {
            Object value = get(object, field);
            if (value instanceof RealmModel) {
                value = store((RealmModel) value, done);
            } else if (field.getType() == RealmList.class) {
                // A stored object's list is never null, and it belongs to its object.
                RealmList<Object> list = new RealmList<>();
                list.owner = stored;
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmModel ? store((RealmModel) element, done) : element);
                    }
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            set(stored, field, value);
        }
        if (added) {
            rows.add(stored);
        }
        return stored;
    }

    private static Object detach(Object value, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            Object copy = done.get(value);
            if (copy == null) {
                copy = newInstance(value.getClass());
                done.put(value, copy);
                for (Field field : fields(value.getClass())) {
                    set(copy, field, detach(get(value, field), done));
                }
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detach(element, done));
            }
            return list;
        }
        return value instanceof byte[] ? ((byte[]) value).clone() : value;
    }

    /**
     * The stored fields of a model class and its superclasses: static and transient fields are
     * not stored, as in Realm.
     */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Numbers match by value whatever their boxed type (an Integer argument against a long field).
     */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A Realm model needs a no-argument constructor: " + clazz.getName(), e);
        }
    }
}
