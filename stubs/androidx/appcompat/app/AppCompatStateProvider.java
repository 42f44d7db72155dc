// Stand-in for AppCompat's saved-state provider that the activity base registers for its delegate.
package androidx.appcompat.app;

public final class AppCompatStateProvider {
    public final AppCompatActivity activity;

    public AppCompatStateProvider(AppCompatActivity activity) {
        this.activity = activity;
    }
}
