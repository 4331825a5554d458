// Stand-in for the Facebook login SDK's result; the sign-in service can't be had here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    public LoginResult(AccessToken token) {
        this.token = token;
    }

    /** The access token. */
    public AccessToken a() {
        return token;
    }
}
