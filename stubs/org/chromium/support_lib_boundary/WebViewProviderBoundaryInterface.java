// Stand-in for the WebView library's provider boundary: what the provider offers for one WebView.
package org.chromium.support_lib_boundary;

import org.chromium.support_lib_boundary.util.InvocationHandlerWithDelegateGetter;

public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandlerWithDelegateGetter listener);
}
