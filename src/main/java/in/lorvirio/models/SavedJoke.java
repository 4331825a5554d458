/*
 * Holds a saved joke in its own Realm table, with the same fields and JSON keys as Joke but kept
 * private and reached through accessors. RealmDatabaseHandler fills it from a Joke, and
 * SavedJokesFragment builds copies outside the realm with the no-arg constructor and the setters.
 */
package in.lorvirio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class SavedJoke extends RealmObject implements Serializable {

    /**
     * Primary key; saving a joke whose id is already present replaces the old row.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;
    @SerializedName("category")
    private String category;
    @SerializedName("updatedAt")
    private  String updatedAt;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("joke")
    private String joke;
    @SerializedName("like")
    private boolean like;

    public String getId() {
        return id;
    }

    public String getJoke() {
        return joke;
    }

    public void setJoke(String joke) {
        this.joke = joke;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedAt() {
        return  createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public SavedJoke() {
    }
}
