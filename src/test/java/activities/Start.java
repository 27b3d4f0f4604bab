/*
 * Launches the app and prints its first screen instead of asserting anything. It prints the local
 * server's API URL, the title, the bottom navigation items, the reciter names and any toast.
 */
package activities;

import android.view.Menu;

import cysalix.degjosuretekuranit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here (mvn -q test -Dtest=Start): MainActivity on the API stand-in, serving
 * stubs/data or the folder that -Ddata names; prints what the screen shows.
 */
public class Start extends AppTestCase {

    @Test
    public void start() {
        launch();
        // Waiting on either condition lets the run finish as soon as loading ends, whether it ends
        // in reciter rows or in a toast.
        waitFor(() -> !rows(R.id.singersRecyclerView).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("API stand-in: " + server.apiUrl());
        System.out.println("Title: " + title());
        Menu menu = MainActivity.navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The checked item is printed in brackets, e.g. "[Home]", and the others are padded
            // with spaces so the names line up.
            System.out.println((menu.getItem(i).isChecked() ? "[" : " ") + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? "]" : " "));
        }
        System.out.println("Reciters:");
        for (String reciter : texts(R.id.singersRecyclerView, R.id.authorName)) {
            System.out.println("  " + reciter);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
