/*
 * A string request that ApiRequest uses for its GETs; its only change to Volley's StringRequest is
 * a fixed Content-Type header.
 */
package in.lorvirio.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.lorvirio.Interfaces.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public final class HtmlPostRequest extends StringRequest {

        final String url;
        final ApiCallback callback;
        final int position;

        HtmlPostRequest(String url, ApiCallback callback, int position, int method, String requestUrl, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, requestUrl, responseListener, errorListener);
            this.url = url;
            this.callback = callback;
            this.position = position;
        }

        /**
         * A new map is built on every call, so this single entry replaces whatever headers the
         * default would give. The url, callback and position fields are stored but not read here.
         */
        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "text/html;charset=UTF-8");
            return (Map) headers;
        }
    }
