// Stand-in for Realm (io.realm.RealmModel), in-memory with no persistence: the marker type of
// classes the store keeps.
package io.realm;

public interface RealmModel {
}
