/*
 * Error listener for form POSTs. It drops the VolleyError without logging it and only calls the
 * callback's onError, which carries no details.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.lorvirio.Interfaces.ApiCallback;

final class ForwardingErrorListener implements Response.ErrorListener {
    final ApiCallback callback;

    ForwardingErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        this.callback.onError();
    }
}
