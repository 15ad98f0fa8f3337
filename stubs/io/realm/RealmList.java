// Stand-in for Realm (io.realm.RealmList), in-memory with no persistence: a plain list. A stored
// object's list knows its owner, and is valid only while the owner is.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    transient RealmModel owner;

    public RealmList() {
    }

    public boolean isValid() {
        return !(owner instanceof RealmObject) || ((RealmObject) owner).isValid();
    }

    /**
     * Deletes the stored objects in the list and empties it.
     */
    public boolean deleteAllFromRealm() {
        return Realm.removeAll(this);
    }
}
