/*
 * Collects a rating from a SeekBar and free-text feedback, and posts them together with the stored
 * email to the server through Volley. onCreate sets up the toolbar, hides the progress bar and
 * attaches two listeners. The SeekBar listener copies the current progress into ratingText. The
 * submit listener checks the text, swaps the button for the progress bar, builds the JSON body and
 * calls sendFeedback. sendFeedback queues a JsonObjectRequest on AppController's shared queue.
 * Success shows a toast and closes the screen, while failure brings the button back so the user
 * can submit again.
 */
package in.lorvirio.Activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.lorvirio.Controller.AppController;
import in.lorvirio.R;
import in.lorvirio.Utils.AppUtils;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity{
    private ContentLoadingProgressBar progressBar;
    private Button submitButton;
    private EditText feedbackInput;
    private TextView ratingText;
    /**
     * Package-private, unlike the other view fields; its progress is read only when submit is
     * tapped.
     */
    SeekBar ratingBar;

    private void sendFeedback(final JSONObject json){
        // A POST whose body is the given JSON. Volley calls both listeners on the main thread, so
        // they can change views directly.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST, "https://api.server.example/feedback", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any exception while handling the response goes to Crashlytics.a, and the
                        // activity still finishes, so a response from the server always closes the
                        // screen.
                        try{
                            AppUtils.log("response suggestion",response.toString());
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showToast(getApplicationContext(),getString(R.string.feedback_success_msg));
                            finish();
                        }
                        catch (Exception ex){
                            com.crashlytics.android.Crashlytics.a(ex.toString());
                            finish();
                        }
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError e) {
                // Undoes the state set by the submit listener: it hides the progress bar and shows
                // the button again.
                progressBar.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                AppUtils.showToast(getApplicationContext(),getString(R.string.error_msg));
                AppUtils.log("on error",e.toString());
            }
        });
        // The request is sent through the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        // The light status bar flag only exists from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        final String PREF_NAME= "in.lorvirio.preference";
        final SharedPreferences prefs=getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        // Falls back to an empty string when no email is stored; it is still sent as "email".
        final String email=prefs.getString("user_email","");

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion");

        setSupportActionBar(toolbar);
        // The action bar is the toolbar set on the line above, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ratingText=(TextView) findViewById(R.id.ratingText);
        progressBar=(ContentLoadingProgressBar) findViewById(R.id.contentProgressBar);
        // After this hide call, the listeners below show and hide the bar through setVisibility.
        progressBar.hide();
        feedbackInput=(EditText) findViewById(R.id.feedbackET);
        submitButton=(Button) findViewById(R.id.submitBTN);
        ratingBar=(SeekBar) findViewById(R.id.ratingBar);
        ratingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: with progress 7, ratingText shows the rating_colon string followed by
                // "7".
                ratingText.setText(getString(R.string.rating_colon)+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Only empty text is rejected; whitespace such as "  " has length 2 and
                    // passes.
                    if(TextUtils.isEmpty(feedbackInput.getText().toString())){
                        AppUtils.showToast(FeedbackActivity.this,"Please enter your feedback");
                        return;
                    }
                    // While the button is hidden it cannot be tapped, so each attempt sends only
                    // one request until the error listener shows it again.
                    submitButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    final JSONObject json=new JSONObject();
                    json.put("rating",ratingBar.getProgress());
                    json.put("feedback",feedbackInput.getText().toString());
                    json.put("email",email);
                    AppUtils.log("json body",json.toString());
                    sendFeedback(json);
                }
                catch (Exception ex){
                    // Reached if a JSON put throws. It restores the button and progress bar to the
                    // state they had before the tap.
                    submitButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    AppUtils.log("exception feedback",ex.toString());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back. Every menu item is reported as handled by returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }




}
