// Stand-in for the Google sign-in client; the sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** The intent that starts the sign-in screen. */
    public Intent a() {
        return new Intent(ACTION_SIGN_IN);
    }
}
