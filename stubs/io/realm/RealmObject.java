// Stand-in for Realm (io.realm.RealmObject), in-memory with no persistence: the base of stored
// model classes. Its one field is transient, so Gson does not see it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Set once the stored object is deleted; an object that was never stored stays valid.
     */
    transient volatile boolean deleted;

    public Realm getRealm() {
        return new Realm();
    }

    public boolean isValid() {
        return !deleted;
    }

    public void deleteFromRealm() {
        Realm.LOCK.lock();
        try {
            Realm.remove(this);
        } finally {
            Realm.LOCK.unlock();
        }
    }
}
