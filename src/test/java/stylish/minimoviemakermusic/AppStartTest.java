/*
 * Checks the app's entry flow under Robolectric. The launcher activity is MainActivitySplash, its
 * start button opens Main_Tab_Activity, one promo row opens a store listing, and back opens
 * Last_Activity.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWhoseButtonsLeadOn() {
        // Limiting the intent to the app's own package makes resolveActivity return this app's
        // launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivitySplash.class.getName(), info.activityInfo.name);

        Activity home = Robolectric.buildActivity(MainActivitySplash.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // starts that came after.
        assertEquals(Main_Tab_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.llBirthday).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.stylish.snappyfacecamera", store.getDataString());

        // Back starts another activity instead of simply closing, and the queue of started intents
        // records it.
        home.onBackPressed();
        assertEquals(Last_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
