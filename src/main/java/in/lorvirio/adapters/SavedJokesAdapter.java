/*
 * Lists the user's saved jokes and lets each one be shared or deleted. A delete starts from the
 * remove text, or from a long press followed by confirmation in a dialog. It sends a JSON POST
 * through ApiRequest with the joke id and the adapter's email, and the adapter itself receives the
 * reply as the ApiCallback. When the reply's status is true, it shows the server message and
 * removes the joke whose id matches the request code. Each entry in items must be a Joke, since
 * every bind and every reply casts to it.
 */
package in.lorvirio.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.models.Joke;
import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class SavedJokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiCallback {

    private final ArrayList<Object> items;
    private final Context context;
    private final String email;

    public SavedJokesAdapter(Context context, String email, ArrayList<Object> items) {
        this.context = context;
        this.email = email;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        try {
            final Joke joke = (Joke) items.get(position);

            // Uses the same escaping as the jokes list, so only plus signs change: 50%+off shows
            // as 50% off.
            String string = joke.getJoke().replace("%", "%25");
            ((SavedJokeHolder) holder).jokeText.setText(URLDecoder.decode(string, "UTF-8"));
            ((SavedJokeHolder) holder).removeText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendDeleteRequest(context,joke.getId());

                }
            });

            ((SavedJokeHolder) holder).shareText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onShare(context, joke);
                }
            });

            ((SavedJokeHolder) holder).parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteConfirmation(context,joke);
                    // Returning false means the long press is not marked as consumed.
                    return false;
                }
            });

        } catch (final Exception e) {
            AppUtils.log("exception jokes", e.toString());
            e.printStackTrace();
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_joke_single_row, parent, false);
        return new SavedJokeHolder(view);
    }

    @Override
    public void onSuccess(int jokeId, String response) {
        // jokeId is the request code set in sendDeleteRequest, which is the parsed joke id. It is
        // turned back into a string to match Joke.getId, so id 42 is sent as 42 and matched as
        // "42".
        try {
            AppUtils.log("response delete", response);
            JSONObject json = new JSONObject(response);
            // A false status removes nothing. A missing key or unparsable JSON throws
            // JSONException, which is caught below, and the list is not changed.
            if (json.getBoolean("status")) {
                String message = json.getString("message");
                AppUtils.showToast(context, message);
                // Only the first matching joke is removed, and notifyItemRemoved with its index
                // makes RecyclerView update just that row.
                for (int i = 0; i < items.size(); i++) {
                    if (String.valueOf(jokeId).equals(((Joke) items.get(i)).getId())) {
                        items.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {

            Crashlytics.a(e.toString());
            AppUtils.log("exception dafshboard", e.toString());
        }


    }

    @Override
    public void onError() {
        // Failures are only logged; the row stays and the user is not told.
        AppUtils.log("on error","true");
    }


    /**
     * A non-numeric id makes Integer.parseInt throw before the request object is built, and that
     * exception is caught below, so nothing is sent.
     */
    private void sendDeleteRequest(Context context, String id)
    {
        try
        {
            JSONObject body = new JSONObject();
            body.put("id",id);
            body.put("email",email);
            // request type 1 sends the body as JSON; the joke's id comes back as the request code
            new ApiRequest(this, Integer.parseInt(id), 1,"https://api.server.example/deleteJoke", null, body);

        }
        catch (Exception e)
        {
            Crashlytics.a(e.toString());
            AppUtils.log("exception",e.toString());
        }
    }


    private void onShare(Context context, Joke joke) {
        // Shares the stored text as it is, not the decoded form shown in the row, followed by the
        // app_link string.
        AppUtils.shareText(context, joke.getJoke() + "\n send via - " + context.getString(R.string.app_link));
    }


    private void showDeleteConfirmation(final Context context,final Joke joke) {
        // The builder uses the adapter's context field rather than the parameter; from
        // onBindViewHolder both are the same object.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Delete this Joke");
        builder.setMessage("Are you sure to delete this joke?");
        // Only the positive button starts the delete. AlertDialog closes itself after a button
        // click, so the negative listener has nothing to do.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                AlertDialog dialog = builder.create();
                dialog.dismiss();
                sendDeleteRequest(context,joke.getId());

            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }




    /**
     * Finds the row's views once per inflated row; parentLayout is the view that gets the
     * long-press listener.
     */
    static  class SavedJokeHolder extends RecyclerView.ViewHolder {
        TextView jokeText;
        TextView shareText;
        TextView removeText;
        LinearLayout parentLayout;

        SavedJokeHolder(View itemView) {
            super(itemView);
            this.jokeText = (TextView) itemView.findViewById(R.id.jokeTV);
            this.shareText = (TextView) itemView.findViewById(R.id.shareTV);
            this.removeText = (TextView) itemView.findViewById(R.id.removeTV);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout);
        }
    }


}
