package hosts;

import java.net.IDN;

public final class HostNames {
    /** A host name in its ASCII (punycode) form, e.g. "bücher.example" gives "xn--bcher-kva.example". */
    public static String normalize(String name) throws HostNameException {
        try {
            return IDN.toASCII(name, IDN.ALLOW_UNASSIGNED);
        }
        catch (IllegalArgumentException e) {
            throw new HostNameException("Invalid host name: " + name, e);
        }
    }
}
