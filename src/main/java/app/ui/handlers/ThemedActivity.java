/*
 * Base activity that wires AppCompat's saved-state provider and context listener in its
 * constructor. On creation it applies MainTheme and schedules ServiceTask 1 after a random delay.
 */
package app.ui.handlers;

import android.os.Bundle;

import com.belromex.intrace.R;

import java.util.Random;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatContextListener;
import androidx.appcompat.app.AppCompatStateProvider;

public abstract class ThemedActivity extends AppCompatActivity {

    public ThemedActivity() {
        // Registered in the constructor, so both are in place before onCreate restores state or a
        // context becomes available.
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
        addOnContextAvailableListener(new AppCompatContextListener(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; views that subclasses inflate afterwards use MainTheme.
        setTheme(R.style.MainTheme);
        
        // Deferred task, run after a random delay of up to 5 seconds
        TaskExecutor.postDelayed(
            new ServiceTask(1),
            new Random().nextInt(5000)
        );
    }
}
