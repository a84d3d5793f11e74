package com.calriria.sgm.megalovania;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): Robolectric launches the launcher activity, HelloWorld13, with the
 * content stand-in serving, does the system's part (the player service, the connectivity
 * broadcast), and prints what the main screen shows. Not a test; plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() > 0);
        System.out.println("Songs:");
        for (HelloWorld20 song : HelloWorld18.listSongs) {
            System.out.println(song.getName().isEmpty() ? "  (loading more...)" : "  " + song.getName());
        }
        System.out.println("App strip: " + main.pagerAdapter.getItemCount() + " apps");
    }
}
