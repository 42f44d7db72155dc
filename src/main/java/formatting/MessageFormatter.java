/*
 * Joins two strings in order; a null side becomes the text "null".
 */
package formatting;

public final class MessageFormatter {
    public static String format(String a, String b) {
        return a + b;
    }
}
