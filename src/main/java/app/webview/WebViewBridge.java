/*
 * Uses AndroidX WebView support internals to register a JavaScript-facing message listener and to
 * read the variations header, each behind a runtime feature check. addWebMessageListener wraps the
 * WebView through createWebViewProvider, takes the boundary interface from the adapter's mImpl,
 * and hands the listener over inside a WebMessageListenerAdapter and an
 * InvocationHandlerWithDelegateGetter. When the installed WebView lacks a feature, both guarded
 * operations throw the exception supplied by WebViewFeatureInternal and do nothing else.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.internal.WebMessageListenerAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewProviderFactory;
import androidx.webkit.internal.WebViewProviderAdapter;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.InvocationHandlerWithDelegateGetter;

public abstract class WebViewBridge {
    public static final int DEFAULT_FLAGS = 0;
    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public static void addWebMessageListener(
        WebView webview,
        String jsObjectName,
        Set allowedOriginRules,
        MessageListener messageListener
    ) {
        // If this check fails, the exception from getUnsupportedOperationException() is thrown and
        // nothing is registered.
        if (WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            WebViewProviderBoundaryInterface boundaryInterface =
                (WebViewProviderBoundaryInterface) createWebViewProvider(webview).mImpl;
            // The raw Set must hold only Strings, since toArray into a String[] throws
            // ArrayStoreException for any other element.
            String[] originRules =
                (String[]) allowedOriginRules.toArray(new String[0]);

            WebMessageListenerAdapter listener = new WebMessageListenerAdapter(messageListener, 0);

            boundaryInterface.addWebMessageListener(
                jsObjectName,
                originRules,
                new InvocationHandlerWithDelegateGetter(listener)
            );
            return;
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    public static WebViewProviderAdapter createWebViewProvider(WebView webView) {
        // Each call asks the factory for a new provider bound to this WebView; no adapter is
        // cached between calls.
        return new WebViewProviderAdapter(WebViewProviderFactory.INSTANCE.createWebView(webView), 11);
    }

    public static String getVariationsHeader() {
        if (WebViewFeatureInternal.GET_VARIATIONS_HEADER.isSupportedByWebView()) {
            return WebViewProviderFactory.INSTANCE.getStatics().getVariationsHeader();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
