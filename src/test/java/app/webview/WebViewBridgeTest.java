/*
 * Robolectric tests of WebViewBridge.addWebMessageListener. A listener registered for the single
 * allowed origin appends every MessageData it gets to received. WebViewProviderFactory.post
 * delivers test messages and returns true when a listener took them. The tests cover string
 * delivery, the unsupported-feature path, and the type check on binary payloads. The unsupported
 * path throws and leaves no listener registered.
 */
package app.webview;

import static org.junit.Assert.*;

import android.webkit.WebView;

import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewProviderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    private static final String ORIGIN = "https://example.com";
    private final WebView view = new WebView(RuntimeEnvironment.getApplication());
    private final List<MessageData> received = new ArrayList<>();

    private void register() {
        WebViewBridge.addWebMessageListener(view, "bridge", Set.of(ORIGIN),
                (v, message, origin, isMainFrame) -> received.add(message));
    }

    @Test
    public void postedMessageReachesListenerAsString() {
        register();
        assertTrue(WebViewProviderFactory.post(view, "bridge", ORIGIN, "hello from the page"));
        String text = received.get(0).getString();
        System.out.println("Listener received: " + text);
        assertEquals("hello from the page", text);
    }

    @Test
    public void unsupportedProviderThrowsAndRegistersNothing() {
        // This static flag is shared by all tests, so the finally block restores it and later
        // tests see the feature as supported.
        WebViewFeatureInternal.WEB_MESSAGE_LISTENER.unsupported = true;
        try {
            register();
            fail();
        } catch (UnsupportedOperationException expected) {
        } finally {
            WebViewFeatureInternal.WEB_MESSAGE_LISTENER.unsupported = false;
        }
        // A false result shows that the failed registration left no listener behind.
        assertFalse(WebViewProviderFactory.post(view, "bridge", ORIGIN, "lost"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void arrayBufferMessageRefusesGetString() {
        register();
        WebViewProviderFactory.post(view, "bridge", ORIGIN, new byte[] {1, 2});
        // A byte[] payload arrives as a binary message, so getString throws IllegalStateException
        // with exactly this text.
        IllegalStateException e = assertThrows(IllegalStateException.class, received.get(0)::getString);
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", e.getMessage());
    }
}
