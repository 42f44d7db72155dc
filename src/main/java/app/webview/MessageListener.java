package app.webview;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Receives what a page posts to a JS object registered with WebViewBridge.addWebMessageListener.
 */
public interface MessageListener {
    void onPostMessage(WebView view, MessageData message, Uri sourceOrigin, boolean isMainFrame);
}
