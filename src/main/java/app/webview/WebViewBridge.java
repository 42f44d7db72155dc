package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import h2.j_2;
import h2.m_2;
import h2.n_2;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewBridge {
    public static final int DEFAULT_FLAGS = 0;
    static {
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Registers a listener for the given JS object name, limited to the given origin rules.
     */
    public static void addWebMessageListener(
        WebView webview,
        String jsObjectName,
        Set allowedOriginRules,
        MessageListener messageListener
    ) {
        // If this check fails, the exception from m_2.a() is thrown and nothing is registered.
        if (m_2.c.b()) {
            WebViewProviderBoundaryInterface boundaryInterface =
                (WebViewProviderBoundaryInterface) createWebViewProvider(webview).c;
            // The raw Set must contain only Strings. Any other element makes toArray throw
            // ArrayStoreException.
            String[] originRules =
                (String[]) allowedOriginRules.toArray(new String[0]);

            j_2 listener = new j_2(messageListener, 0);

            boundaryInterface.addWebMessageListener(
                jsObjectName,
                originRules,
                new nc.a_2(listener)
            );
            return;
        } else {
            throw m_2.a();
        }
    }

    /**
     * Each call wraps a new provider object for the view.
     */
    public static a3.b_2 createWebViewProvider(WebView webView) {
        return new a3.b_2(n_2.a.createWebView(webView), 11);
    }

    public static String getVariationsHeader2() {
        // Guarded the same way as addWebMessageListener, so it throws instead of returning null
        // when the check fails.
        if (m_2.e.b()) {
            String header = n_2.a.getStatics().getVariationsHeader();
            return header;
        } else {
            throw m_2.a();
        }
    }
}
