// Part of the store's stand-in (see io.realm.Realm): the base of stored models. It holds no
// fields, so Gson writes a model as its own fields alone.
package io.realm;

public abstract class RealmObject {
}
