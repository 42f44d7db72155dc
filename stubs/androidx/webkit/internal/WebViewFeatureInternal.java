// Stand-in for the WebView library's feature flags.
package androidx.webkit.internal;

public final class WebViewFeatureInternal {
    public static final WebViewFeatureInternal WEB_MESSAGE_LISTENER = new WebViewFeatureInternal();
    public static final WebViewFeatureInternal GET_VARIATIONS_HEADER = new WebViewFeatureInternal();

    /** Set by a test to act as a provider without the feature. */
    public boolean unsupported;

    public boolean isSupportedByWebView() {
        return !unsupported;
    }

    public static RuntimeException getUnsupportedOperationException() {
        return new UnsupportedOperationException("Not supported by this WebView provider");
    }
}
