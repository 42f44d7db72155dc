// Stand-in for a Firebase component that reaches its app (field a) for further components.
package z5;

import com.google.firebase.FirebaseApp;

public final class a_2 {
    public final FirebaseApp a;

    public a_2(FirebaseApp a) {
        this.a = a;
    }
}
