// Stand-in for the WebView library's provider wrapper: holds the provider made for one WebView.
package a3;

public final class b_2 {
    public final Object c;

    public b_2(Object provider, int kind) {
        this.c = provider;
    }
}
