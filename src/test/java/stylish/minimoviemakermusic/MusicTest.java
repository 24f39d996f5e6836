/*
 * Exercises the audio path end to end. It covers the maker's add-audio button, the picker result,
 * RingEditActivity cutting a section to TUNE, and the maker showing, removing and playing that
 * song. Real ffmpeg and ffprobe processes make the source song and measure the cut, so both must
 * be installed where the tests run. VideoMakerActivity.audioPath is static and outlives each
 * activity, so tearDown clears it along with the cut file. The last case checks that destroying
 * the maker stops playback, the timer callback and the slideshow thread.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stylish.minimoviemakermusic.RingtoneCutter.RingEditActivity;
import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Where a cut saved under the name tune is expected to land.
     */
    static final File TUNE = new File("/sdcard/media/audio/ringtones/tune.mp3");
    VideoMakerActivity maker;

    /**
     * Runs a command with stderr merged into stdout, fails with that output as the message on a
     * non-zero exit, and returns the trimmed output.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out.trim();
    }

    @Before
    public void setUp() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // lavfi's sine source writes an 8-second 440 Hz tone, long enough for a cut from 2 to 5
        // seconds.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=8", song.getPath());
        // PickerTest.Media serves this path as its only song.
        PickerTest.Media.paths = new String[]{song.getPath()};
        Robolectric.setupContentProvider(PickerTest.Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tells the shadow player that TUNE lasts 3000 ms, so the maker can prepare and play it
        // without a real decoder.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TUNE.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        maker = TestPhotos.startMaker(TestPhotos.write("p.jpg", 0xff0000));
    }

    @After
    public void tearDown() {
        VideoMakerActivity.audioPath = null;
        // Deletes the file, then each parent folder up to the root; delete fails on folders that
        // still hold files, so only emptied folders are removed.
        for (File f = TUNE; !f.getPath().equals("/"); f = f.getParentFile()) {
            f.delete();
        }
    }

    RingEditActivity openCutter() {
        maker.findViewById(R.id.btnAddAudio).performClick();
        // Answers the add-audio request with a picked content URI, as the system picker would.
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/1")));
        Intent intent = shadowOf(maker).getNextStartedActivity();
        assertEquals(RingEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RingEditActivity.class, intent).setup().get();
    }

    static void save(Activity cut, String... v) {
        int[] ids = {R.id.edtStart, R.id.edtEnd, R.id.edtName};
        // The three fields are start, end and name, in that order.
        for (int i = 0; i < 3; i++) {
            ((TextView) cut.findViewById(ids[i])).setText(v[i]);
        }
        cut.findViewById(R.id.btnSave).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cutSongLoadsInMaker() throws Exception {
        RingEditActivity cut = openCutter();
        assertEquals("song.mp3", text(cut, R.id.txtSongName));
        save(cut, "2", "5", "tune");
        assertTrue(cut.isFinishing());
        assertEquals(TUNE.getPath(), VideoMakerActivity.audioPath);
        // A cut from 2 to 5 seconds should last about 3 s; ffprobe reports the container duration,
        // which may differ by up to 0.2 s.
        assertEquals(3.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", TUNE.getPath())), 0.2);

        // The maker picks up the new song on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(maker);
        assertEquals("tune.mp3", text(maker, R.id.audiopathtitle));
        assertEquals("Remove", text(maker, R.id.btnAddAudio));
        maker.findViewById(R.id.btnAddAudio).performClick();
        // The same button, now reading Remove, clears both the title and the static path.
        assertEquals("", text(maker, R.id.audiopathtitle));
        assertNull(VideoMakerActivity.audioPath);
    }

    @Test
    public void badInputStaysBackDropsSong() {
        RingEditActivity cut = openCutter();
        // End before start is refused first, then an empty name; either one keeps the cutter open.
        save(cut, "5", "2", "tune");
        assertEquals("End must be after start", ShadowToast.getTextOfLatestToast());
        save(cut, "2", "5", "");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(cut.isFinishing());

        // Leaving with back finishes without setting a song.
        cut.onBackPressed();
        assertTrue(cut.isFinishing());
        assertNull(VideoMakerActivity.audioPath);
    }

    @Test
    public void songLeftByAnEarlierMakerScreenCanBeRemoved() {
        // as after a rotation: the song's path stays, and this new screen has not loaded it
        VideoMakerActivity.audioPath = TUNE.getPath();
        // Removal must work from the static path alone, even though this screen never loaded the
        // song.
        maker.findViewById(R.id.btnAddAudio).performClick();
        assertNull(VideoMakerActivity.audioPath);
        assertEquals("Add Audio", text(maker, R.id.btnAddAudio));
    }

    @Test
    public void closingTheMakerReleasesThePlayingSongAndSlides() throws Exception {
        save(openCutter(), "2", "5", "tune");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(maker);
        // A second photo joins the picked list before playback starts.
        ImagePickerActivity.selectedUris.add(TestPhotos.write("q.jpg", 0x00ff00));
        maker.findViewById(R.id.imgPlayAudio).performClick();
        // Private fields are read by reflection before destroy so the assertions can check the
        // same objects that were playing.
        MediaPlayer player = ReflectionHelpers.getField(maker, "mediaPlayer");
        Thread slides = ReflectionHelpers.getField(maker, "slideshowThread");
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(maker);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // No timer callback may stay queued on the handler after destroy.
        assertFalse(((Handler) ReflectionHelpers.getField(maker, "handler")).hasCallbacks(ReflectionHelpers.getField(maker, "timerTask")));
        // Waits up to 3 s for the slideshow thread to end on its own.
        slides.join(3000);
        assertFalse(slides.isAlive());
    }
}
