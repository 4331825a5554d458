// Part of the store's stand-in (see io.realm.Realm): the rows a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /** Deletes the rows found from the store; it must run inside a write. */
    public boolean a() {
        boolean found = !isEmpty();
        realm.delete(this);
        clear();
        return found;
    }
}
