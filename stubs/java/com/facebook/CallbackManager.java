// Stand-in for the Facebook login SDK's callback manager; the sign-in service can't be had here.
// The login screen's result comes back here: cancelled, onCancel; an "error" extra, onError;
// else onSuccess with a token carrying the "name", "email" and "picture" extras.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager a() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> loginCallback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginButton.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                loginCallback.onCancel();
            } else if (data.hasExtra("error")) {
                loginCallback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                JSONObject profile = new JSONObject();
                try {
                    for (String key : new String[] {"name", "email", "picture"}) {
                        if (data.hasExtra(key)) {
                            profile.put(key, data.getStringExtra(key));
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.toString());
                }
                AccessToken token = new AccessToken(profile);
                AccessToken.setCurrentAccessToken(token);
                loginCallback.onSuccess(new LoginResult(token));
            }
            return true;
        }
    }
}
