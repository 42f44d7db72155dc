// Stand-in for OkHttp's Response (R8 name): hands on to the real one.
package vb;

import java.io.Closeable;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class l0_2 implements Closeable {
    private final Response response;
    public final ResponseBody h;

    l0_2(Response response) {
        this.response = response;
        h = response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
