package in.lorvirio.Utils;

import com.a.a.a.n;
import com.a.a.p;

import in.lorvirio.Interfaces.ApiCallback;

import java.util.Map;

public final class ParamsRequest extends n{
    final Map<String, String> params;
    final String url;
    final ApiCallback callback;
    final int position;

    ParamsRequest(Map<String, String> params, String url, ApiCallback callback, int position, int method, String requestUrl, p.b_2 responseListener, p.a_2 errorListener) {
        super(method, requestUrl, (p.b_2)responseListener, (p.a_2)errorListener);
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.position = position;
    }

    @Override
    protected Map<String, String> l() {
        return this.params;
    }
}
