/*
 * Tests that promoted-app lists are fetched over HTTP from a local server started on a free port.
 * The JVM's http.proxyHost and http.proxyPort point at that server, so plain http requests from
 * the app land there, whatever host they name. The home splash activity is expected to fill
 * VideoSaver's static name, link and icon lists. The exit activity shows the same apps in a grid
 * and opens a store link on tap; with the server stopped, it toasts and offers Yes (quit) and No
 * (home). Background fetches are waited out by polling with short sleeps, idling the main looper
 * where views must update.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.PromoServer;
import stylish.minimoviemakermusic.utils.VideoSaver;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Prefix of the store links; each expected link appends an app-specific suffix.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.";
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address for the proxy setting.
        server = PromoServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void homeFetchesAppsInFileOrder() throws Exception {
        Robolectric.buildActivity(MainActivitySplash.class).setup();
        // Polls up to 200 times at 25 ms, about 5 seconds, until two links have arrived. The lists
        // are only compared after this wait.
        for (int i = 0; i < 200 && VideoSaver.appLinks.size() < 2; i++) {
            Thread.sleep(25);
        }
        // Names, links and icons are kept in three parallel lists, compared index by index in the
        // server's order.
        assertEquals(Arrays.asList("Photo Frames", "Video Status"), VideoSaver.appNames);
        assertEquals(Arrays.asList(STORE + "photoframes", STORE + "videostatus"), VideoSaver.appLinks);
        assertEquals(Arrays.asList("http://moreapps.example/icons/frames.png",
                "http://moreapps.example/icons/status.png"), VideoSaver.appIcons);
    }

    @Test
    public void exitScreenGridOpensTappedAppLink() throws Exception {
        Last_Activity activity = Robolectric.buildActivity(Last_Activity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Wait for the list, then for both icons.
        for (int i = 0; i < 200 && !(grid.getChildCount() == 2 && iconShown(grid, 0) && iconShown(grid, 1)); i++) {
            Thread.sleep(25);
            // Picasso batches its results with a delay on the (fake) clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, grid.getChildCount());
        assertTrue(iconShown(grid, 0) && iconShown(grid, 1));
        assertEquals("Video Status", ((TextView) grid.getChildAt(1).findViewById(R.id.app_title)).getText().toString());

        // Tapping the second cell must open that app's store link with ACTION_VIEW.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "videostatus", intent.getDataString());
    }

    /**
     * An icon counts as shown once its ImageView holds any drawable at all.
     */
    static boolean iconShown(GridView grid, int cell) {
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.app_icon)).getDrawable() != null;
    }

    @Test
    public void exitScreenWithoutServerSaysNoInternetThenYesQuitsAndNoGoesHome() throws Exception {
        // Stopping the server before the activity is built makes its fetch fail, which should
        // produce the no-connection toast.
        server.stop(0);
        Last_Activity activity = Robolectric.buildActivity(Last_Activity.class).setup().get();
        // Idles the main looper each round so a toast posted after the failed fetch is actually
        // shown.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        // Yes must finish the activity without starting another. No must then start the splash
        // activity.
        activity.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(MainActivitySplash.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
