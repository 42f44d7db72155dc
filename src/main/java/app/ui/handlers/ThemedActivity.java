package app.ui.handlers;

import android.os.Bundle;

import com.belromex.intrace.R;

import java.util.Random;

public abstract class ThemedActivity extends androidx.appcompat.app.l_2 {

    public ThemedActivity() {
        getSavedStateRegistry().c("androidx:appcompat", new androidx.appcompat.app.j_2(this));
        addOnContextAvailableListener(new androidx.appcompat.app.k_2(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MainTheme);
        
        // Deferred task, run after a random delay of up to 5 seconds
        TaskExecutor.postDelayed(
            new ServiceTask(1),
            new Random().nextInt(5000)
        );
    }
}
