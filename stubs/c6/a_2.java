// Stand-in for a Firebase component registrar's shared instance (a).
package c6;

public final class a_2 {
    public static final a_2 a = new a_2();
}
