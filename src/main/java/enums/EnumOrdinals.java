package enums;

/** An enum kept as an int is its ordinal + 1 (0 is null); this turns it back. */
public final class EnumOrdinals {
    public static int ordinal(int v) {
        return v - 1;
    }

    /** The values of such an enum: 1..n (ordinal + 1). */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
