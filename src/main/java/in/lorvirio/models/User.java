/*
 * Carries a user's account details as mapped by Gson from JSON; unlike the joke models, it is not
 * stored in Realm.
 */
package in.lorvirio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName("id")
    public int id;
    
    @SerializedName("user_name")
    public String userName;
    
    @SerializedName("pic_url")
    public String picUrl;
    
    @SerializedName("sha256")
    public String passwordHash;
    
    @SerializedName("email")
    public String email;

    @SerializedName("login_type")
    public String loginType;
}
