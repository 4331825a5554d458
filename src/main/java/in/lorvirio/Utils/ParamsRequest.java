/*
 * A string request whose getParams returns the map it was built with. Volley form-encodes those
 * pairs into the body of the POST that ApiRequest sends for request type 2.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.lorvirio.Interfaces.ApiCallback;

import java.util.Map;

public final class ParamsRequest extends StringRequest{
    final Map<String, String> params;
    final String url;
    final ApiCallback callback;
    final int position;

    ParamsRequest(Map<String, String> params, String url, ApiCallback callback, int position, int method, String requestUrl, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, requestUrl, responseListener, errorListener);
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.position = position;
    }

    /**
     * The stored map is returned as it is, so the pairs sent are whatever the caller's map holds
     * when Volley builds the body.
     */
    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }
}
