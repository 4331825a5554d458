// Stand-in for the Facebook login SDK's manager; the sign-in service can't be had here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager a() {
        return instance;
    }

    /** Logs out: the token is forgotten. */
    public void b() {
        AccessToken.setCurrentAccessToken(null);
    }
}
