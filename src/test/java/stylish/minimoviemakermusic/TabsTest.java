/*
 * Robolectric tests of the tabbed main screen: the My Creation tab's video list, the share and
 * rate menu items, and the Make Movie and more-apps buttons with the promotion screen they open.
 * Each test builds Main_Tab_Activity afresh and checks the intents it starts. The first test also
 * relies on the static returnToMain flag and on VideoSaver's storage root, both set before the
 * activity is built.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import com.daimajia.slider.library.SliderLayout;
import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;
import stylish.minimoviemakermusic.utils.VideoSaver;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void savedVideoOpensMyCreationAndTapPlaysIt() throws Exception {
        // Points the app's storage at Robolectric's external storage so the list reads the files
        // made here.
        VideoSaver.storageRoot = Environment.getExternalStorageDirectory().getPath();
        File folder = new File(VideoSaver.storageRoot + "/Mini Movie Maker/videos");
        folder.mkdirs();
        // Two mp4 files and one text file are created; only the two .mp4 names are expected in the
        // list.
        for (String name : new String[]{"Video_old.mp4", "Video_new.mp4", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        // Backdating the old file to 1000 ms after the epoch makes the other file newer, so newest
        // first gives Video_new then Video_old.
        new File(folder, "Video_old.mp4").setLastModified(1000);
        // Set as the save flow leaves it. The screen should open on tab 1 and clear the flag.
        VideoMakerActivity.returnToMain = true;
        Activity tabs = Robolectric.buildActivity(Main_Tab_Activity.class).setup().get();
        TabLayout bar = (TabLayout) tabs.findViewById(R.id.tab_main);
        assertEquals("Make Movie", bar.getTabAt(0).getText());
        assertEquals("My Creation", bar.getTabAt(1).getText());
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(!VideoMakerActivity.returnToMain);
        ListView list = (ListView) tabs.findViewById(R.id.lv_videos);
        assertEquals(2, list.getCount());
        assertEquals("Video_new.mp4", list.getItemAtPosition(0));
        assertEquals("Video_old.mp4", list.getItemAtPosition(1));
        // Tapping row 1 should play the old video through a content URI from the app's file
        // provider, with read permission granted to the player. The space in the folder name is
        // encoded as %20.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/*", play.getAction() + " " + play.getType());
        assertEquals("content://stylish.minimoviemakermusic.fileprovider/videos/Mini%20Movie%20Maker/videos/Video_old.mp4",
                play.getDataString());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void menuSharesAndRatesWithoutStore() {
        Activity tabs = Robolectric.buildActivity(Main_Tab_Activity.class).setup().get();
        shadowOf(tabs).clickMenuItem(R.id.share);
        Intent share = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE + "stylish.minimoviemakermusic", share.getStringExtra(Intent.EXTRA_TEXT));
        // Makes Robolectric check that each started activity resolves. Rating therefore fails
        // without a store app, and the app must show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(tabs).clickMenuItem(R.id.rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeMovieOpensPickerAndPromotionScreen() {
        Activity tabs = Robolectric.buildActivity(Main_Tab_Activity.class).setup().get();
        tabs.findViewById(R.id.btn_make_movie).performClick();
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        tabs.findViewById(R.id.btn_more_apps).performClick();
        Intent invite = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Invite_friends.class.getName(), invite.getComponent().getClassName());
        Activity promo = Robolectric.buildActivity(Invite_friends.class, invite).setup().get();
        SliderLayout slider = (SliderLayout) promo.findViewById(R.id.slider);
        // The slider's current slide can vary, so the expected link is chosen from that slide's
        // extra string.
        boolean player = slider.getCurrentSlider().getBundle().getString("extra").equals("HD MX Player");
        slider.getCurrentSlider().getView().performClick();
        assertEquals(STORE + (player ? "com.stylishstudio.hdplayer" : "com.stylish.snappyfacecamera"),
                shadowOf(promo).getNextStartedActivity().getDataString());
        // Each of the three buttons, whatever its id names, opens the store page of the app at the
        // same index.
        int[] buttons = {R.id.llFacebook, R.id.llWhatsApp, R.id.llInstagram};
        String[] apps = {"com.stylishphoto.videostatus", "com.stylishstudio.indianplayer", "com.stylish.snappyfacecamera"};
        for (int i = 0; i < 3; i++) {
            promo.findViewById(buttons[i]).performClick();
            Intent it = shadowOf(promo).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + STORE + apps[i], it.getAction() + it.getDataString());
        }
        // The back arrow must finish the promotion screen.
        promo.findViewById(R.id.backward).performClick();
        assertTrue(promo.isFinishing());
    }
}
