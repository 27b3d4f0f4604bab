/*
 * Stores the application context in a static field at process start and switches the fragment
 * manager back to its former state manager before any activity exists.
 */
package activities;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Keeps the application context for the helpers that work without an activity.
 */
public class MainApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        // The fragments are written for the former state manager, under which a detach and an
        // attach in one transaction recreate the view (ParentFragment.reloadFragment).
        FragmentManager.enableNewStateManager(false);
    }

    public static Context getContext() {
        return context;
    }
}
