package in.lorvirio.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.a_2;

import in.lorvirio.Interfaces.ApiCallback;
import in.lorvirio.Models.Joke;
import in.lorvirio.R;
import in.lorvirio.Utils.ApiRequest;
import in.lorvirio.Utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class SavedJokesAdapter extends RecyclerView.a_2<RecyclerView.x> implements ApiCallback {

    private final ArrayList<Object> items;
    private final Context context;
    private final String email;

    public SavedJokesAdapter(Context context, String email, ArrayList<Object> items) {
        this.context = context;
        this.email = email;
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void a(RecyclerView.x holder, final int position) {


        try {
            final Joke joke = (Joke) items.get(position);

            String string = joke.getJokeText().replace("%", "%25");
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
                    return false;
                }
            });

        } catch (final Exception e) {
            AppUtils.log("exception jokes", e.toString());
            e.printStackTrace();
        }

    }


    @Override
    public RecyclerView.x a(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_joke_single_row, parent, false);
        return (RecyclerView.x) (new SavedJokeHolder(view));
    }

    @Override
    public void onSuccess(int position, String response) {
        try {
            AppUtils.log("response delete", response);
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("status")) {
                String message = json.getString("message");
                AppUtils.showToast(context, message);
            }
        } catch (Exception e) {

            a_2.a(e.toString());
            AppUtils.log("exception dafshboard", e.toString());
        }


    }

    @Override
    public void onError() {
        AppUtils.log("on error","true");
    }


    private void sendDeleteRequest(Context context, String id)
    {
        try
        {
            JSONObject body = new JSONObject();
            body.put("",id);
            body.put("email",email);
            // request type 1 sends the body as JSON
            new ApiRequest(this, 100, 1,"url", null, body);

        }
        catch (Exception e)
        {
            a_2.a(e.toString());
            AppUtils.log("exception",e.toString());
        }
    }


    private void onShare(Context context, Joke joke) {
    }


    private void showDeleteConfirmation(final Context context,final Joke joke) {
        final b_2.a_2 builder = new b_2.a_2(((SavedJokesAdapter) this).context);
        builder.a((CharSequence) "Delete this Joke");
        builder.b((CharSequence) "Are you sure to delete this joke?");
        builder.a((CharSequence) "Yes", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                b_2 dialog = builder.b();
                dialog.dismiss();
                sendDeleteRequest(context,joke.getJokeId());

            }
        }));
        builder.b((CharSequence) "", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        }));
        builder.b().show();
    }




    static  class SavedJokeHolder extends RecyclerView.x {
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
