// Part of the store's stand-in (see io.realm.Realm): names the store's file.
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        /** The store's name. */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** The schema version. */
        public Builder a(long version) {
            return this;
        }

        /** Delete the store if a migration would be needed. */
        public Builder a() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
