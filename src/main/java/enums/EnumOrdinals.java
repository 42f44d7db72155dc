package enums;

/** R8 stores an enum as its ordinal + 1 (0 is null); this turns it back. */
public final class EnumOrdinals {
    public static int ordinal(int v) {
        return v - 1;
    }

    /** The values of an R8-flattened enum: 1..n (ordinal + 1). */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
