// Stand-in for the WebView library's boundary handler: carries a message listener adapter to the provider.
package nc;

public final class a_2 {
    public final h2.j_2 a;

    public a_2(h2.j_2 a) {
        this.a = a;
    }
}
