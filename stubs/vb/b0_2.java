// Stand-in for OkHttp's Request.Builder (R8 name): hands on to the real one.
package vb;

import okhttp3.Request;

public final class b0_2 {
    final Request.Builder builder = new Request.Builder();

    /** Sets the URL. */
    public void d(String url) {
        builder.url(url);
    }
}
