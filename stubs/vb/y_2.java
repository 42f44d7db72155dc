// Stand-in for OkHttp's OkHttpClient.Builder (R8 name): hands on to the real one.
package vb;

import okhttp3.OkHttpClient;

public final class y_2 {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
}
