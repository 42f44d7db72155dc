// Stand-in for the WebView library's feature flags: c = web message listener, e = variations header.
package h2;

public final class m_2 {
    public static final m_2 c = new m_2();
    public static final m_2 e = new m_2();

    /** Set by a test to act as a provider without the feature. */
    public boolean unsupported;

    public boolean b() {
        return !unsupported;
    }

    public static RuntimeException a() {
        return new UnsupportedOperationException("Not supported by this WebView provider");
    }
}
