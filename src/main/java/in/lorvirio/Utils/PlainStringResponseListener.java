package in.lorvirio.Utils;

import com.a.a.p;

import in.lorvirio.Interfaces.ApiCallback;

final class PlainStringResponseListener<T> implements p.b_2<String> {
    final ApiCallback callback;
    final int position;

    PlainStringResponseListener(ApiCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void a(String response) {
        ApiCallback callback = this.callback;
        int pos = position;
        if(response == null)
        {
            throw new NullPointerException();
        }

        callback.onSuccess(pos, response);
    }
}
