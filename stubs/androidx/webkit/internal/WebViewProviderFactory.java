// Stand-in for the WebView provider (a browser engine): keeps the message listeners registered per WebView
// and delivers what the page side posts.
package androidx.webkit.internal;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.InvocationHandlerWithDelegateGetter;

public final class WebViewProviderFactory {
    public static final WebViewProviderFactory INSTANCE = new WebViewProviderFactory();
    private final Map<WebView, Map<String, Object[]>> listeners = new WeakHashMap<>();

    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        Map<String, Object[]> byName = listeners.computeIfAbsent(view, v -> new HashMap<>());
        return (name, rules, handler) -> byName.put(name, new Object[] {rules, handler});
    }

    public WebViewProviderFactory getStatics() {
        return this;
    }

    /** No field trials run here, so the header is empty. */
    public String getVariationsHeader() {
        return "";
    }

    /** The page side: a frame of origin posts data (String or byte[]) to name; false if no listener takes it. */
    public static boolean post(WebView view, String name, String origin, Object data) {
        Object[] entry = INSTANCE.listeners.getOrDefault(view, Map.of()).get(name);
        List<String> rules = entry == null ? List.of() : Arrays.asList((String[]) entry[0]);
        if (!rules.contains("*") && !rules.contains(origin)) {
            return false;
        }
        ((InvocationHandlerWithDelegateGetter) entry[1]).delegate.onPostMessage(view, data, Uri.parse(origin), true);
        return true;
    }
}
