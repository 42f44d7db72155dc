// Stand-in for Play Core's tagged logger.
package logging;

import android.util.Log;

import java.util.Locale;

public final class TaggedLogger {
    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void info(String fmt, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(tag, fmt, args));
    }

    public static String format(String tag, String fmt, Object[] args) {
        // A bad format throws here, whereas Play Core catches it.
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, fmt, args) : fmt);
    }
}
