/*
 * Loads saved search hosts, in order, from the "search_history" file. It reads the stored count,
 * then the keys "0" up to count - 1, and skips any key that is missing, so items can be shorter
 * than count.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;

import java.util.ArrayList;

/**
 * Search history in the "search_history" preferences: hosts under "0".."n-1" and their count.
 */
public final class HistoryStore {
    public final SharedPreferences prefs;
    public final ArrayList<String> items = new ArrayList<>();
    public final String countKey = "count";
    public final int mode;

    public HistoryStore(int mode) {
        this.mode = mode;
        this.prefs = AutodafeBridge.instance().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // A missing count gives 0 and an empty list. For example, count 2 with only "0" stored
        // yields one item.
        int count = prefs.getInt(countKey, 0);
        for (int n = 0; n < count; n++) {
            String host = prefs.getString(Integer.toString(n), null);
            if (host != null) {
                items.add(host);
            }
        }
    }
}
