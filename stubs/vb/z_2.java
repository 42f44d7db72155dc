// Stand-in for OkHttp's OkHttpClient (R8 name): hands on to the real one.
package vb;

import okhttp3.OkHttpClient;

public final class z_2 {
    private final OkHttpClient client;

    public z_2(y_2 builder) {
        client = builder.builder.build();
    }

    public Call a(c0_2 request) {
        return new Call(client.newCall(request.request));
    }
}
