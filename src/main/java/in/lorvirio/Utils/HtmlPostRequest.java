package in.lorvirio.Utils;

import com.a.a.a.n;
import com.a.a.p;

import in.lorvirio.Interfaces.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public final class HtmlPostRequest extends n {

        final String url;
        final ApiCallback callback;
        final int position;

        HtmlPostRequest(String url, ApiCallback callback, int position, int method, String requestUrl, p.b_2 responseListener, p.a_2 errorListener) {
            super(method, requestUrl, responseListener, errorListener);
            this.url = url;
            this.callback = callback;
            this.position = position;
        }

        @Override
        public Map<String, String> g() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "text/html;charset=UTF-8");
            return (Map) headers;
        }
    }
