package hosts;

/** A host name that cannot be turned into its ASCII form. */
public final class HostNameException extends Exception {
    public HostNameException(String message, Throwable cause) {
        super(message, cause);
    }
}
