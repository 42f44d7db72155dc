package app.webview;

import static org.junit.Assert.*;

import android.webkit.WebView;

import h2.m_2;
import h2.n_2;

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
        assertTrue(n_2.post(view, "bridge", ORIGIN, "hello from the page"));
        String text = received.get(0).getString();
        System.out.println("Listener received: " + text);
        assertEquals("hello from the page", text);
    }

    @Test
    public void unsupportedProviderThrowsAndRegistersNothing() {
        m_2.c.unsupported = true;
        try {
            register();
            fail();
        } catch (UnsupportedOperationException expected) {
        } finally {
            m_2.c.unsupported = false;
        }
        assertFalse(n_2.post(view, "bridge", ORIGIN, "lost"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void arrayBufferMessageRefusesGetString() {
        register();
        n_2.post(view, "bridge", ORIGIN, new byte[] {1, 2});
        IllegalStateException e = assertThrows(IllegalStateException.class, received.get(0)::getString);
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", e.getMessage());
    }
}
