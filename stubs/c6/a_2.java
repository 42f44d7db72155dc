// Stand-in for a Firebase component registrar's shared instance.
package c6;

public final class a_2 {
    public static final a_2 INSTANCE = new a_2();
}
