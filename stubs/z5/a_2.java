// Stand-in for a Firebase component that reaches its app (field a) for further components.
package z5;

public final class a_2 {
    public final t5.f_2 a;

    public a_2(t5.f_2 a) {
        this.a = a;
    }
}
