/*
 * Receives the parsed JSONObject reply of a JSON POST and logs it. It turns the object back into a
 * string with toString, so onSuccess gets a string just as it does for the other request types,
 * together with the request position.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;

import in.lorvirio.Interfaces.ApiCallback;

import org.json.JSONObject;

final class JsonResponseListener implements Response.Listener<JSONObject> {
    final ApiCallback callback;
    final int position;

    JsonResponseListener(ApiCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onResponse(JSONObject it) {
        AppUtils.log("response", it.toString());

        ApiCallback callback = this.callback;
        int pos = position;
        String response = it.toString();

        callback.onSuccess(pos, response);
    }
}
