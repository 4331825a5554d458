/*
 * Sends one HTTP request through the app-wide Volley queue as soon as it is constructed. The value
 * of requestType picks the kind of request: a GET whose string reply gets its encoding fixed, a
 * POST with a JSON body, or a form-encoded POST. Each kind pairs its request with a response
 * listener and an error listener that report back to the same ApiCallback. The position is passed
 * along so the caller can tell replies apart. AppController.getInstance() must already be set,
 * which happens in its onCreate.
 */
package in.lorvirio.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.lorvirio.Controller.AppController;
import in.lorvirio.Interfaces.ApiCallback;

import java.util.Map;

import org.json.JSONObject;

public final class ApiRequest {
    private final ApiCallback listener;
    private final int requestType;
    private final int position;
    private final String url;
    private final Map<String, String> params;
    private final JSONObject body;



    /**
     * The constructor fires the request itself, so no further call is needed; the stored fields
     * are not read after it returns.
     */
    public ApiRequest(ApiCallback callback, int position, int requestType, String url, Map<String, String> params, JSONObject body) {
        this.listener = callback;
        this.position = position;
        this.requestType = requestType;
        this.url = url;
        this.params = params;
        this.body = body;

        // 0: string request, 1: JSON body request, 2: form params request
        switch (this.requestType) {
            case 0:
                this.sendStringRequest(this.url, this.listener, this.position);
                break;
            case 1:
                // Type 1 requires a body and type 2 requires params; a null one throws
                // NullPointerException before anything is queued.
                if (this.body == null) {
                    throw new NullPointerException();
                }
                this.sendJsonRequest(this.url, this.listener, this.position, this.body);
                break;
            case 2:
                if (this.params == null) {
                    throw new NullPointerException();
                }
                this.sendMapRequest(this.url, this.params, this.listener, this.position);
                break;
            // Any other type, for example 3, queues nothing and never calls the callback.
            default:
                break;
        }
    }

    private final void sendStringRequest(String url, ApiCallback callback, int position) {
        // The url is passed twice, once into the request's own url field and once as the address
        // Volley actually fetches.
        HtmlPostRequest request = new HtmlPostRequest(url, callback, position, Request.Method.GET, url, new FixEncodingResponseListener(callback, position), new StringErrorListener(callback));
        // 10000 ms timeout, zero retries and a zero backoff multiplier, so a slow or failed call
        // gives one error callback rather than repeated sends.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    private final void sendJsonRequest(String url, ApiCallback callback, int position, JSONObject body) {
        AppUtils.log("json body", body.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new JsonResponseListener(callback, position), new JsonErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    private final void sendMapRequest(String url, Map<String, String> params, ApiCallback callback, int position) {
        // For a form POST, ParamsRequest hands params to Volley for the body, and the reply
        // reaches the callback unchanged.
        Request request = new ParamsRequest(params, url, callback, position, Request.Method.POST, url, new PlainStringResponseListener(callback, position), new ForwardingErrorListener(callback));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }
}
