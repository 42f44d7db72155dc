// Stand-in for AppCompat's saved-state provider that the activity base registers for its delegate.
package androidx.appcompat.app;

public final class j_2 {
    public final l_2 a;

    public j_2(l_2 activity) {
        this.a = activity;
    }
}
