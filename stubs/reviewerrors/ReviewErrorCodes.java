// Stand-in for Play review's error codes: messages and names by code.
package reviewerrors;

import java.util.HashMap;

public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> messages = new HashMap<>(), names = new HashMap<>();

    static {
        put(-1, "PLAY_STORE_NOT_FOUND", "The Play Store app is either not installed or not the official version.");
        put(-2, "INVALID_REQUEST", "Request type is invalid.");
        put(-100, "INTERNAL_ERROR", "Unknown error processing request.");
    }

    private static void put(int code, String name, String message) {
        names.put(code, name);
        messages.put(code, message);
    }
}
