/*
 * Error listener for JSON POSTs. It logs the VolleyError's text under the tag error network, then
 * calls the callback's onError without passing the error on.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.lorvirio.Interfaces.ApiCallback;

final class JsonErrorListener implements Response.ErrorListener {
    final ApiCallback callback;

    JsonErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        AppUtils.log("error network", it.toString());
        this.callback.onError();
    }
}
