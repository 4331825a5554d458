/*
 * Signs a user in through Google or Facebook, turns the chosen account into a JSON profile and
 * posts it to the signup endpoint, then stores the returned user in shared preferences and opens
 * MainActivity. Both providers end in sendSignup, and pendingProfile keeps the last profile so
 * onError can send it once more. Activity results with request code 100 go to the Google path, and
 * all others go to the Facebook callback manager. onStart also feeds any Google account that is
 * still signed in into the same path, so signup can start without a tap.
 */
package in.lorvirio.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.models.User;

import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ApiCallback {
    private CallbackManager callbackManager;
    private ContentLoadingProgressBar progressBar;
    private LoginButton loginButton;
    private GoogleSignInClient googleSignInClient;
    private SharedPreferences prefs;
    /**
     * Set after the first failed signup so onError resends only once; cleared when a second
     * failure is reported.
     */
    private boolean signupInProgress = false;
    /**
     * Last profile handed to sendSignup, written by both the Google and Facebook paths so onError
     * can send it again.
     */
    private JSONObject pendingProfile;

    /**
     * Hashes the string's bytes, in the platform default charset, with SHA-256 and returns
     * lowercase hex, 64 characters for the 32-byte digest. If anything in the try throws,
     * including on a null input, the exception is logged and whatever hex was built so far is
     * returned, which is nothing when the failure comes before the loop.
     */
    private String hashSha256(String password) {
        StringBuilder hexHash = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes());
            byte[] hash = digest.digest();
            for (byte aHash : hash) {
                // Masking with 0xff maps a negative byte into 0 to 255 before formatting, so byte
                // -1 becomes ff and not ffffffff; bytes under 16 give one digit, so 0x0a yields a,
                // which the next line pads to 0a.
                String hex = Integer.toHexString(0xff & aHash);
                if (hex.length() == 1) hexHash.append('0');
                hexHash.append(hex);
            }
            AppUtils.log("Hex format : ", hexHash.toString());
        } catch (Exception ex) {
            AppUtils.log("Exception hash", ex.toString());
        }
        return hexHash.toString();
    }

    private void handleGoogleAccount(GoogleSignInAccount account) {

        // A null account, as after a failed or absent sign-in, is ignored with no change to the
        // screen.
        if (account != null) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                AppUtils.log("response", account.toString());

                JSONObject profile = new JSONObject();
                profile.put("user_name", account.e());
                profile.put("email", account.c());
                profile.put("pic_url", account.h());
                profile.put("login_type", "google");
                // The email check comes after the puts, so the progress bar shown above must be
                // hidden again before returning; no request is sent without an email.
                if (TextUtils.isEmpty(account.c())) {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showToast(getApplicationContext(), "We are unable to find your email, please update email in your account");
                    return;
                }
                // The sha256 value is the hash of the email, computed the same way as on the
                // Facebook path.
                profile.put("sha256", hashSha256(account.c()));
                AppUtils.log("json google", profile.toString());
                // Stored before sending so that a failed request can be resent from onError.
                pendingProfile = profile;
                sendSignup(profile);
            } catch (Exception excepiton) {
                AppUtils.log("excepiton", excepiton.toString());
                Crashlytics.log(Log.ERROR, "Login activity", excepiton.toString());
            }
        }
    }

    private void handleSignInTask(Task<GoogleSignInAccount> signInTask) {
        try {
            // getResult throws ApiException when sign-in failed; that failure is only logged,
            // because handleGoogleAccount does nothing with null.
            GoogleSignInAccount account = signInTask.getResult(ApiException.class);
            handleGoogleAccount(account);
        } catch (Exception exception) {

            AppUtils.log("google sign in error", "signInResult:failed code=" + exception.toString());
            handleGoogleAccount(null);
        }
    }

    private void sendSignup(JSONObject profile) {

        // The 100 here is the callbackCode that onSuccess matches, and the response comes back
        // through this activity's ApiCallback methods.
        new ApiRequest(this, 100, 1, "https://server.example/signup/", null, profile);
    }

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.a();
        // The intent is started with request code 100, which onActivityResult routes to
        // handleSignInTask.
        startActivityForResult(signInIntent, 100);
    }

    @Override
    public void onSuccess(int callbackCode, String result) {

        // Only the signup response with code 100 is handled; any other code is ignored.
        if (callbackCode == 100) {
            try {
                LoginManager.a().b();
                progressBar.setVisibility(View.GONE);
                JSONObject json = new JSONObject(result);
                // The response's data object is mapped to User by Gson; a missing data key throws
                // and ends in the toast below.
                User user = new Gson().fromJson(json.getJSONObject("data").toString(), User.class);
                // user_id is the key SplashActivity checks on the next launch to go straight to
                // MainActivity.
                prefs.edit().putInt("user_id", user.id).apply();
                prefs.edit().putString("user_name", user.userName).apply();
                prefs.edit().putString("user_email", user.email).apply();
                prefs.edit().putString("sha256", user.passwordHash).apply();
                prefs.edit().putString("login_type", user.loginType).apply();
                prefs.edit().putString("pic_url", user.picUrl).apply();
                Crashlytics.b(String.valueOf(user.id));
                Crashlytics.c(String.valueOf(user.userName));
                Crashlytics.d(String.valueOf(user.email));
                Intent intent = new Intent(this, MainActivity.class);
                // Clearing the task means Back from MainActivity can't return to this login
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } catch (Exception exception) {
                progressBar.setVisibility(View.GONE);
                AppUtils.log("exception on succes", exception.toString());
                AppUtils.showToast(getApplicationContext(), "Something went wrong, Please try again");
            }

        }
    }

    @Override
    public void onError() {
        // Retry the pending signup once before giving up
        if (!signupInProgress && pendingProfile != null) {
            signupInProgress = true;
            sendSignup(pendingProfile);
            return;
        }

        // Reached on the second failure in a row, or on the first when no profile was stored;
        // clearing the flag gives a later signup its own retry.
        signupInProgress = false;
        LoginManager.a().b();
        progressBar.setVisibility(View.GONE);
        AppUtils.showToast(getApplicationContext(), "Something went wrong, Please try again");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the Google sign-in request; every other result goes to the Facebook callback
        // manager, which then calls the LoginButton callback registered in onCreate.
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(task);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The same preference file that SplashActivity reads, so the keys written in onSuccess
        // decide the start screen of the next launch.
        prefs = getSharedPreferences("in.lorvirio.preference", Context.MODE_PRIVATE);
        callbackManager = CallbackManager.Factory.a();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
                .b()
                .d();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        ImageView login_with_fb = (ImageView) findViewById(R.id.facebookLogin);
        SignInButton login_with_gmail = (SignInButton) findViewById(R.id.sign_in_button);
        ImageView tempImage = (ImageView) findViewById(R.id.googleLogin);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.contentProgressBar);
        // The custom Facebook image only forwards its click to the LoginButton, so that button's
        // registered callback handles the result.
        login_with_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });

        login_with_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGoogleSignIn();
            }
        });

        // Email is requested because the Graph callback below stops without sending a signup when
        // no email comes back.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On Facebook success a Graph request for the user's own profile runs, and its
                // callback builds the same profile shape as the Google path.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.a(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    progressBar.setVisibility(View.VISIBLE);
                                    AppUtils.log("response", response.toString());
                                    pendingProfile = new JSONObject();
                                    // name and picture use getString and throw if absent, ending
                                    // in the catch; email uses optString, which returns empty
                                    // instead of throwing, so the check below can show a message.
                                    pendingProfile.put("user_name", object.getString("name"));
                                    pendingProfile.put("email", object.optString("email"));
                                    pendingProfile.put("pic_url", object.getString("picture"));
                                    pendingProfile.put("login_type", "fb");
                                    if (TextUtils.isEmpty(object.optString("email"))) {
                                        progressBar.setVisibility(View.GONE);
                                        AppUtils.showToast(getApplicationContext(), "We are unable to find your email, please update email in your facebook account");
                                        return;
                                    }
                                    pendingProfile.put("sha256", hashSha256(object.getString("email")));
                                    sendSignup(pendingProfile);
                                } catch (Exception ex) {
                                    Crashlytics.log(Log.INFO, "Login Activity", ex.toString());
                                    AppUtils.log("error", ex.toString());
                                    LoginManager.a().b();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The fields parameter selects which profile values the Graph response carries,
                // including a large picture.
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.j();
            }

            @Override
            public void onCancel() {
                AppUtils.showToast(getApplicationContext(), "Cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                AppUtils.showToast(LoginActivity.this, "Something went wrong with facebook, Please try again");
                AppUtils.log("error", exception.toString());
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregister before nulling the references so the LoginButton holds no callback into this
        // destroyed activity.
        loginButton.unregisterCallback(callbackManager);
        loginButton = null;
        callbackManager = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start: a Google account still signed in from an earlier session goes
        // straight into signup, while null does nothing.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        handleGoogleAccount(account);
    }

}
