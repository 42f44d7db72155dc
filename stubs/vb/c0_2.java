// Stand-in for OkHttp's Request (R8 name): hands on to the real one.
package vb;

import okhttp3.Request;

public final class c0_2 {
    final Request request;

    public c0_2(b0_2 builder) {
        request = builder.builder.build();
    }
}
