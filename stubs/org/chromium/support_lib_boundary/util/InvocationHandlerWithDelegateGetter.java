// Stand-in for the WebView library's boundary handler: carries a message listener adapter to the provider.
package org.chromium.support_lib_boundary.util;

import androidx.webkit.internal.WebMessageListenerAdapter;

public final class InvocationHandlerWithDelegateGetter {
    public final WebMessageListenerAdapter delegate;

    public InvocationHandlerWithDelegateGetter(WebMessageListenerAdapter delegate) {
        this.delegate = delegate;
    }
}
