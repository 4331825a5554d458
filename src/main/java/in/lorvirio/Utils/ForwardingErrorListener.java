package in.lorvirio.Utils;

import com.a.a.p;
import com.a.a.u;

import in.lorvirio.Interfaces.ApiCallback;

final class ForwardingErrorListener implements p.a_2 {
    final ApiCallback callback;

    ForwardingErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(u it) {
        this.callback.onError();
    }
}
