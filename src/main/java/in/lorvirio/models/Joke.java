/*
 * Describes one joke both as a Realm row and as a Gson-mapped object, each field bound to the JSON
 * key named in its SerializedName. RealmDatabaseHandler reads createdAt, joke and category
 * straight from the public fields and gets the id through getId.
 */
package in.lorvirio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Joke extends RealmObject implements Serializable {

    /**
     * Primary key of the Joke table; saveJoke relies on it being unique when it replaces a row.
     */
    @PrimaryKey
    @SerializedName("id")
    public String id;

    @SerializedName("category")
    public String category;

    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("joke")
    public String joke;

    @SerializedName("like")
    public boolean like;

    public String getId() {
        return id;
    }

    public String getJoke() {
        return joke;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setJoke(String joke) {
        this.joke = joke;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Joke() {
    }
}
