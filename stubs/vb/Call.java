// Stand-in for OkHttp's Call (R8 name unknown): hands on to the real one.
package vb;

import java.io.IOException;

public final class Call {
    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    /** Executes the call. */
    public l0_2 c() throws IOException {
        return new l0_2(call.execute());
    }
}
