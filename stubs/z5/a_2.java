// Stand-in for a Firebase component that reaches its app (field app) for further components.
package z5;

import com.google.firebase.FirebaseApp;

public final class a_2 {
    public final FirebaseApp app;

    public a_2(FirebaseApp app) {
        this.app = app;
    }
}
