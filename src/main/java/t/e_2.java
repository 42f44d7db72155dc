package t;

/** The values of an R8-flattened enum: 1..n (ordinal + 1). */
public final class e_2 {
    public static int[] e(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
