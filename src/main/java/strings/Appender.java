package strings;

public final class Appender {
    /** Appends the parts to sb and returns its whole text. */
    public static String appendToString(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
