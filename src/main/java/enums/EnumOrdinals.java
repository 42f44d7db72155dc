package enums;

/** R8 stores an enum as its ordinal + 1 (0 is null); this turns it back. */
public final class EnumOrdinals {
    public static int ordinal(int v) {
        return v - 1;
    }
}
