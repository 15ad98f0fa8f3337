// Stand-in for Realm (io.realm.internal.RealmObjectProxy), in-memory with no persistence. Realm
// generates managed subclasses that implement this; the stand-in generates none, so nothing
// implements it and the model constructors' checks never pass.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
