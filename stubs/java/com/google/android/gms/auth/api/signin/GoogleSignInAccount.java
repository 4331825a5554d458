// Stand-in for the Google sign-in account; the sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;
    private final String email;
    private final String photo;

    GoogleSignInAccount(String name, String email, String photo) {
        this.name = name;
        this.email = email;
        this.photo = photo;
    }

    /** Display name. */
    public String e() {
        return name;
    }

    /** Email. */
    public String c() {
        return email;
    }

    /** Photo address. */
    public String h() {
        return photo;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + name + ", " + email + "}";
    }
}
