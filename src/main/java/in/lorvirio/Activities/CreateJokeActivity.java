/*
 * Lets a user write a joke and post it to the server. On submit, the click listener set in
 * onCreate checks the text and wraps it with the stored user id in a Joke. It serializes the Joke
 * through Gson into a JSONObject and hands it through sendJoke to postJoke, which starts an
 * ApiRequest with this activity as its ApiCallback. The server's answer comes back through
 * onSuccess, which only logs the body, or onError, which shows a toast. Views are found through
 * getViewById, which caches them by id and so only works after setContentView.
 */
package in.lorvirio.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.lorvirio.AppIds;
import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.models.Joke;
import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public final class CreateJokeActivity extends AppCompatActivity implements ApiCallback {
    /**
     * Request code handed to ApiRequest and passed back to onSuccess, where it is not checked.
     */
    private final int requestCode = 100;

    /**
     * Static entry point used by the click listener; it only forwards the JSON to postJoke on the
     * given activity.
     */
    public static final void sendJoke(
            final CreateJokeActivity activity,
            final JSONObject json) {
        activity.postJoke(json);
    }

    private final void postJoke(final JSONObject json) {
        // The request object is not kept; results arrive through this activity's onSuccess or
        // onError. The third argument, 1, is the value of Volley's Request.Method.POST, which
        // JokesActivity passes by name.
        new ApiRequest(
                this, requestCode, 1, "https://api.server.example/createJoke", null, json);
    }

    @Override
    public void onSuccess(final int requestCode, final String response) {
        AppUtils.log("onSuccess", response);
    }

    /**
     * Raw map from boxed view id to the View found for it, created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * A cache miss calls findViewById and stores the result. If the id is not in the layout, null
     * is stored and read back as a miss, so that lookup is repeated on every call.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onError() {
        AppUtils.showToast(getApplicationContext(), getString(R.string.error_msg));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.create_joke_layout);
        // The same preferences file is read by the dashboard, feedback and jokes screens.
        final SharedPreferences prefs = getSharedPreferences("in.lorvirio.preference", MODE_PRIVATE);
        ((Button) this.getViewById(AppIds.ViewIds.submitBTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                Editable jokeText = ((EditText) CreateJokeActivity.this.getViewById(AppIds.ViewIds.jokeET))
                        .getText();
                // a joke needs at least 10 characters
                if (!TextUtils.isEmpty(jokeText.toString()) && ((EditText) CreateJokeActivity.this.getViewById(AppIds.ViewIds.jokeET)).getText()
                        .toString().length() >= 10) {
                    // Only text of 10 or more characters gets here: "too short" (9 characters)
                    // shows the toast below, and "0123456789" passes.
                    try {
                        final Joke joke = new Joke();
                        // Falls back to user id 0 when no "user_id" has been stored.
                        joke.setUserId(prefs.getInt("user_id", 0));
                        final Editable enteredText = ((EditText) CreateJokeActivity.this.getViewById(AppIds.ViewIds.jokeET))
                                .getText();
                        joke.setJoke(enteredText.toString());
                        // The JokeTypeToken gives Gson the Joke type to serialize with. The
                        // resulting string is parsed back into a JSONObject, and a failure there
                        // is only logged at the catch below.
                        final Type type = new JokeTypeToken().getType();
                        final Gson gson = new Gson();
                        final String str = gson.toJson((Object) joke, type);
                        sendJoke(CreateJokeActivity.this, new JSONObject(str));
                    } catch (Exception ex) {
                        AppUtils.log("error", ex.toString() + " -");
                    }
                } else {
                    // Shown both for empty text and for text shorter than 10 characters.
                    AppUtils.showToast(CreateJokeActivity.this.getApplicationContext(), "Please enter correct joke");
                }
            }
        });
    }
}
