package in.lorvirio.Utils;

import com.a.a.p;

import in.lorvirio.Interfaces.ApiCallback;

final class FixEncodingResponseListener<T> implements p.b_2<String> {
    final ApiCallback callback;
    final int position;

    FixEncodingResponseListener(ApiCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void a(String response) {
        AppUtils.log("response", response.toString());

        ApiCallback callback = this.callback;
        int pos = position;
        String fixed = AppUtils.fixEncoding(response);

        callback.onSuccess(pos, fixed);
    }
}
