/*
 * Runs the whole start against the local AppServer: the launcher first, then the one-key login.
 * Its server call finishes on another thread, so the test waits for the progress mask to close.
 */
package ald.skb.ui;

import static org.robolectric.Shadows.shadowOf;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start: plays the host's part, starting the app server stand-in and the launcher page
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(TestSupport.SERVER_PORT).start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("launcher " + main.getClass().getName() + " loaded " + shadowOf(main.mWebView).getLastLoadedUrl());
            main.startOneKeyLogin(false);
            TestSupport.await(() -> !main.isProgressBarVisible);
            System.out.println("one-key login page shown with the server's options over " + main.getTitle());
        } finally {
            // Stopping in finally frees the port even when a step throws, so a later run can bind
            // it again.
            server.stop();
        }
    }
}
