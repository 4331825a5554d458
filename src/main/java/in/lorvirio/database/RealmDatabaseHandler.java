/*
 * Stores and reads Joke and SavedJoke rows in a local Realm database through one realm per
 * handler, opened in the constructor. The query methods return RealmResults tied to that realm
 * rather than copies. The save methods first drop any row with the same id and then create a fresh
 * one, so each id is stored once per table. closeRealm ends the handler's use by closing the realm
 * and clearing the field.
 */
package in.lorvirio.database;

import android.content.Context;

import in.lorvirio.models.Joke;
import in.lorvirio.models.SavedJoke;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * Holds one Realm instance opened on the file "realm.lorvirio". closeRealm sets the field to null,
 * so no query or save method may be called afterwards.
 */
public final class RealmDatabaseHandler {
    /**
     * Set only in the constructor and cleared by closeRealm; every other method reads it without a
     * null check.
     */
    private Realm realm;

    /**
     * Returns the query's results directly rather than copies, so callers must finish with them
     * before closeRealm closes the realm.
     */
    public final RealmResults<Joke> getAllJokes() {
        Realm current = this.realm;
        RealmResults<Joke> results = current.where(Joke.class).a();
        return results;
    }

    public final void closeRealm() {
        Realm current = this.realm;
        // Closes at most once: the field is cleared after close, so a repeated call finds null and
        // does nothing.
        if (current != null) {
            if (!current.h()) {
                current = this.realm;
                current.close();
                this.realm = null;
            }
        }
    }

    public final void saveJoke(Joke joke) {
        Realm current = this.realm;
        // Looks up Joke rows whose id equals the incoming joke's id; id is the primary key, so at
        // most one row matches.
        RealmResults<Joke> results = current.where(Joke.class).a("id", joke.getId()).a();
        int size = results.size();
        current = this.realm;
        if (size != 0) {
            // Remove the existing entry with the same id before recreating it
            current.b();
            results.a();
            current = this.realm;
            current.c();
        }
        current = this.realm;
        current.b();
        current = this.realm;
        // Realm's createObject takes the primary key value as its second argument and refuses a
        // key that is already present, which is why any match is removed above.
        Object created = current.createObject(Joke.class, joke.getId());
        Joke joke2 = (Joke) created;
        // Besides the id, only createdAt, joke and category are copied; userId, like and updatedAt
        // of the new row are not set here.
        joke2.setCreatedAt(joke.createdAt);
        joke2.setJoke(joke.joke);
        joke2.setCategory(joke.category);
        current = this.realm;
        current.c();
    }

    /**
     * Same steps as saveJoke but on the SavedJoke table. A joke can therefore sit in both tables,
     * each row keyed by the same id and holding its own copy of the text.
     */
    public final void saveAsSavedJoke(Joke joke) {
        Realm current = this.realm;
        RealmResults<SavedJoke> results = current.where(SavedJoke.class).a("id", joke.getId()).a();
        int size = results.size();
        current = this.realm;
        if (size != 0) {
            // Remove the existing entry with the same id before recreating it
            current.b();
            results.a();
            current = this.realm;
            current.c();
        }
        current = this.realm;
        current.b();
        current = this.realm;
        Object created = current.createObject(SavedJoke.class, joke.getId());
        SavedJoke savedJoke = (SavedJoke) created;
        savedJoke.setCreatedAt(joke.createdAt);
        savedJoke.setJoke(joke.joke);
        savedJoke.setCategory(joke.category);
        current = this.realm;
        current.c();
    }

    public final RealmResults<SavedJoke> getAllSavedJokes() {
        Realm current = this.realm;
        RealmResults<SavedJoke> results = current.where(SavedJoke.class).a();
        return results;
    }

    /**
     * Has no effect when no SavedJoke has id str, so an unknown or already removed id changes
     * nothing.
     */
    public final void deleteSavedJoke(String str) {
        Realm current = this.realm;
        RealmResults<SavedJoke> results = current.where(SavedJoke.class).a("id", str).a();
        if (results.size() != 0) {
            current = this.realm;
            current.b();
            results.a();
            current = this.realm;
            current.c();
        }
    }

    public RealmDatabaseHandler(Context context) {
        if (this.realm == null) {
            // Realm.init must run before the RealmConfiguration.Builder is used and before
            // getInstance opens the file.
            Realm.init(context);
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.a("realm.lorvirio");
            builder.a(1L);
            builder.a();
            RealmConfiguration config = builder.build();
            this.realm = Realm.getInstance(config);
            return;
        }
        Realm current = this.realm;
        if (current.h()) {
            this.realm = null;
            Realm.init(context);
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.a("realm.lorvirio");
            builder.a(1L);
            builder.a();
            RealmConfiguration config = builder.build();
            this.realm = Realm.getInstance(config);
        }
    }
}
