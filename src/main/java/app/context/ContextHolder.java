/*
 * Declares a getter and setter pair for holding an Android Context.
 */
package app.context;

import android.content.Context;

public interface ContextHolder {
    Context getContext();
    void setContext(Context context);
}
