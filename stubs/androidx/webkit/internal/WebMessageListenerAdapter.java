// Stand-in for the WebView library's message listener adapter: turns a posted String or byte[] into MessageData.
package androidx.webkit.internal;

import android.net.Uri;
import android.webkit.WebView;

import app.webview.MessageData;
import app.webview.MessageListener;

public final class WebMessageListenerAdapter {
    private final MessageListener listener;

    public WebMessageListenerAdapter(MessageListener listener, int kind) {
        this.listener = listener;
    }

    public void onPostMessage(WebView view, Object data, Uri origin, boolean isMainFrame) {
        MessageData message = data instanceof byte[] ? new MessageData((byte[]) data) : new MessageData((String) data);
        listener.onPostMessage(view, message, origin, isMainFrame);
    }
}
