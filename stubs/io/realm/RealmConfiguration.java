// Stand-in for Realm (io.realm.RealmConfiguration), in-memory with no persistence. The settings
// are kept but have nothing to act on: the store has no file to compact and no stored schema to
// migrate or delete.
package io.realm;

public class RealmConfiguration {

    private final long schemaVersion;
    private final boolean compactOnLaunch;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        compactOnLaunch = builder.compactOnLaunch;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private long schemaVersion;
        private boolean compactOnLaunch;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder compactOnLaunch() {
            compactOnLaunch = true;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
