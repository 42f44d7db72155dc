// Stand-in for the WebView library's provider wrapper: holds the provider made for one WebView.
package androidx.webkit.internal;

public final class WebViewProviderAdapter {
    public final Object mImpl;

    public WebViewProviderAdapter(Object provider, int kind) {
        this.mImpl = provider;
    }
}
