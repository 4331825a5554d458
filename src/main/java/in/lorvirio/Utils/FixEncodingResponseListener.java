/*
 * Receives the string body of a GET sent by ApiRequest and logs it. It runs the body through
 * AppUtils.fixEncoding and gives the result to the callback's onSuccess, together with the
 * position the request was made with.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;

import in.lorvirio.Interfaces.ApiCallback;

final class FixEncodingResponseListener implements Response.Listener<String> {
    final ApiCallback callback;
    final int position;

    FixEncodingResponseListener(ApiCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onResponse(String response) {
        AppUtils.log("response", response.toString());

        ApiCallback callback = this.callback;
        int pos = position;
        String fixed = AppUtils.fixEncoding(response);

        callback.onSuccess(pos, fixed);
    }
}
