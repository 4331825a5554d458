// Part of the store's stand-in (see io.realm.Realm): a query over one model class.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final List<String[]> equalTo = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** Keeps the rows whose field has this value. */
    public RealmQuery<E> a(String field, String value) {
        equalTo.add(new String[] {field, value});
        return this;
    }

    /** Finds all the rows that match. */
    public RealmResults<E> a() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject row : realm.rows()) {
            if (row.getClass() == type && matches(row)) {
                results.add(type.cast(row));
            }
        }
        return results;
    }

    private boolean matches(RealmObject row) {
        for (String[] condition : equalTo) {
            if (!Objects.equals(String.valueOf(Realm.valueOf(row, condition[0])), condition[1])) {
                return false;
            }
        }
        return true;
    }
}
