package in.lorvirio.Utils;

import com.a.a.p;
import com.a.a.u;

import in.lorvirio.Interfaces.ApiCallback;

final class JsonErrorListener implements p.a_2 {
    final ApiCallback callback;

    JsonErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(u it) {
        AppUtils.log("error network", it.toString());
        this.callback.onError();
    }
}
