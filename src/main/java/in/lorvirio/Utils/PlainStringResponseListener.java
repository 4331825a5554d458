/*
 * Passes the raw string reply of a form POST straight to the callback's onSuccess with the request
 * position, with no logging or re-encoding. A null reply throws instead of reaching the callback.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;

import in.lorvirio.Interfaces.ApiCallback;

final class PlainStringResponseListener implements Response.Listener<String> {
    final ApiCallback callback;
    final int position;

    PlainStringResponseListener(ApiCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onResponse(String response) {
        ApiCallback callback = this.callback;
        int pos = position;
        if(response == null)
        {
            throw new NullPointerException();
        }

        callback.onSuccess(pos, response);
    }
}
