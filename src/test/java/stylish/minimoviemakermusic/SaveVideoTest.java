/*
 * End-to-end tests of saving a slide show as a video. Each test builds the maker on two generated
 * photos, picks a theme and a colour effect, and presses two buttons to start the save. It then
 * waits until the latest dialog is no longer the maker's progress dialog. The written file is
 * checked with the external ffprobe tool, and songs are made with ffmpeg, so both must be on the
 * PATH. Storage paths come from VideoSaver's static fields, which are pointed at Robolectric's
 * external storage before each test; the static audio path is reset afterwards.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import stylish.minimoviemakermusic.RingtoneCutter.RingtoneState;
import stylish.minimoviemakermusic.utils.VideoSaver;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    /**
     * A fixed path under /sdcard rather than under the test's storage root, so cleanUp has to
     * remove it and its parent folders itself.
     */
    private final File song = new File("/sdcard/media/audio/ringtones/savetest.mp3");
    private File appDir;

    @Before
    public void useThisTestsStorage() {
        VideoSaver.storageRoot = Environment.getExternalStorageDirectory().toString();
        appDir = new File(VideoSaver.storageRoot, VideoSaver.appFolder);
    }

    @After
    public void cleanUp() {
        // Walks from the song file up to "/", deleting each entry in turn. A directory that still
        // has content is left in place because delete fails on it, and a missing file is simply
        // skipped.
        for (File f = song; !f.getPath().equals("/"); f = f.getParentFile()) {
            f.delete();
        }
        // The audio path is static, so without this reset it would carry over into later tests.
        VideoMakerActivity.audioPath = null;
    }

    @Test
    public void savesSlidesAsVideoThenOpensMyCreation() throws Exception {
        VideoMakerActivity maker = save(false, false);
        File[] videos = new File(appDir, VideoSaver.videosFolder).listFiles();
        assertEquals(1, videos.length);
        // Two photos are expected to give about 6 seconds of video, within 0.3 s either way.
        assertEquals(6.0, Double.parseDouble(probe(videos[0], "format=duration")), 0.3);
        assertEquals("video", probe(videos[0], "stream=codec_type").trim());

        Dialog success = ShadowDialog.getLatestDialog();
        // Confirming the success dialog should remove the frames folder and open the tab screen.
        // It also sets the static flag that makes that screen show My Creation.
        success.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(new File(appDir, VideoSaver.framesFolder).exists());
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(Main_Tab_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(VideoMakerActivity.returnToMain);
    }

    @Test
    public void cutSongBecomesTheSoundTrackWithoutCuttingSlides() throws Exception {
        save(true, true);
        File video = new File(appDir, VideoSaver.videosFolder).listFiles()[0];
        // ffprobe prints one codec type per stream, so a video stream followed by an audio stream
        // gives these two lines.
        assertEquals("video\naudio", probe(video, "stream=codec_type").trim());
        // The song lasts only 1 second, yet the video must still last about 6 seconds, so the song
        // must not shorten the slides.
        assertEquals(6.0, Double.parseDouble(probe(video, "format=duration")), 0.3);
    }

    @Test
    public void songLeftByAnEarlierMakerScreenIsUsedFromItsStart() throws Exception {
        // An empty saved name with the audio path set stands for a song chosen on an earlier maker
        // screen. Its audio is still expected in the video.
        save(true, false);
        File video = new File(appDir, VideoSaver.videosFolder).listFiles()[0];
        assertEquals("video\naudio", probe(video, "stream=codec_type").trim());
    }

    /**
     * With withSong set, this makes a 1 second sine tone with ffmpeg and registers its 1000 ms
     * duration with the media player shadow, since Robolectric's MediaPlayer does not read real
     * files. loadedHere sets the cutter's saved name to the song's base name, or to an empty
     * string otherwise.
     */
    private VideoMakerActivity save(boolean withSong, boolean loadedHere) throws Exception {
        if (withSong) {
            song.getParentFile().mkdirs();
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=1", song.getPath());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            RingtoneState.savedName = loadedHere ? "savetest" : "";
            VideoMakerActivity.audioPath = song.getPath();
        }
        VideoMakerActivity maker = TestPhotos.startMaker(TestPhotos.write("a.jpg", 0xff0000), TestPhotos.write("b.jpg", 0x00ff00));
        maker.findViewById(R.id.imgTheme).performClick();
        GridView themes = (GridView) maker.findViewById(R.id.grid_More_Apps);
        // Item clicks with null views pick theme 2 and colour 1, so the handlers must not need the
        // clicked view.
        themes.performItemClick(null, 2, 2);
        maker.findViewById(R.id.imgFilter).performClick();
        GridView colours = (GridView) maker.findViewById(R.id.grid_coloreffect);
        colours.performItemClick(null, 1, 1);
        maker.findViewById(R.id.button2).performClick();
        maker.findViewById(R.id.forward).performClick();
        // Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper so the save's
        // callbacks run, until another dialog replaces the progress dialog.
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == maker.progressDialog; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return maker;
    }

    private static String probe(File video, String entries) throws IOException, InterruptedException {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", video.getPath());
    }

    private static String run(String... command) throws IOException, InterruptedException {
        // Stderr is merged into stdout, and all output is read before waitFor, so a full pipe
        // cannot stall the process. Only the text is returned, so a failure shows up as unexpected
        // text in the assertions.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }
}
