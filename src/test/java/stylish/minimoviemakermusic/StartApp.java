/*
 * Resolves the launcher activity through the package manager, builds it with that launch intent,
 * and waits up to about 5 seconds for the promoted-app names. It then prints the view tree and the
 * fetched names to standard output and asserts nothing. The promo server is stopped in the finally
 * block, even if resolving or building the activity throws.
 */
package stylish.minimoviemakermusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PromoServer;
import stylish.minimoviemakermusic.utils.VideoSaver;

/**
 * The start (mvn -B test -Dtest=StartApp; left out of the plain test run): launches the manifest's
 * launcher activity under Robolectric, with the promoted-apps server stand-in behind the proxy
 * setting, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = PromoServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Finds the activity the manifest marks MAIN and LAUNCHER for this package. If none
            // resolves, info is null and the next line throws.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            // Polls 50 times at 100 ms for the fetch; the output is printed whether or not any
            // names arrived.
            for (int i = 0; i < 50 && VideoSaver.appNames.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Runs pending main-thread work so results posted back from the fetch reach the views
            // before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen of " + info.activityInfo.name + ":");
            print(activity.getWindow().getDecorView(), "");
            System.out.println("Promoted apps fetched: " + VideoSaver.appNames);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Prints one line per view, depth first, indenting two spaces per level. Each line holds the
     * class name, the resource entry name or hex id, quoted text for TextViews, and the
     * visibility.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // An id with no resource name, such as one generated at runtime, is printed in hex
                // after a #.
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
