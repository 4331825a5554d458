// Stand-in for Google sign-in; the sign-in service can't be had here. The sign-in screen's result
// Intent carries the account as the extras "name", "email" and "photo"; the account last signed
// in is kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final String PREFS = "google_sign_in";
    private static Context context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("email")) {
            return new Task<>(null, new ApiException("sign in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra("name"), data.getStringExtra("email"), data.getStringExtra("photo"));
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("name", account.e())
                .putString("email", account.c())
                .putString("photo", account.h())
                .apply();
        return new Task<>(account, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("email")) {
            return null;
        }
        return new GoogleSignInAccount(
                prefs.getString("name", null), prefs.getString("email", null), prefs.getString("photo", null));
    }
}
