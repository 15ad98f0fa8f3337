// Stand-in for Realm (io.realm.Sort), in-memory with no persistence: the order RealmResults.sort
// applies.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
