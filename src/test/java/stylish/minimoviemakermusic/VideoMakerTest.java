/*
 * Tests of the slide show editor on two generated photos: drag to reorder, the theme, colour and
 * time panels, and the play button. The maker's state is partly static, including the selected
 * images and the slide position. Tests therefore reset SlideShowState.position before starting and
 * read these fields directly. Playback runs on real time, so those tests sleep in short steps and
 * idle the main looper until a condition holds or a 5 second deadline passes.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stylish.minimoviemakermusic.customdrag.DynamicGridView;
import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

    private Uri a;
    private Uri b;

    /**
     * Writes a red and a blue photo and starts the maker with them in that order, keeping their
     * Uris for the assertions.
     */
    private VideoMakerActivity start() throws Exception {
        a = TestPhotos.write("a.jpg", 0xff0000);
        b = TestPhotos.write("b.jpg", 0x0000ff);
        return TestPhotos.startMaker(a, b);
    }

    /**
     * Sends one touch event of the given action at the centre of cell. The cell's left and top are
     * relative to its parent, so the point is in the grid's own coordinates when view is that
     * grid.
     */
    private static void touch(View view, int action, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads which drawable resource the ImageView's drawable was created from, using its
     * Robolectric shadow.
     */
    private static int resId(android.app.Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the bitmap shown in a grid cell. The cell must itself be an ImageView holding a
     * BitmapDrawable.
     */
    private static Bitmap cell(GridView grid, int position) {
        return ((BitmapDrawable) ((ImageView) grid.getChildAt(position)).getDrawable()).getBitmap();
    }

    @Test
    public void longPressAndDragSwapsPhotos() throws Exception {
        VideoMakerActivity activity = start();
        DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.gridview);
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        touch(grid, MotionEvent.ACTION_DOWN, first);
        // Advances the fake clock past the long-press timeout plus 200 ms, so the pending long
        // press fires and the grid enters edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertTrue(grid.isEditMode());
        // Moving onto the second cell and lifting there swaps the two photos. The static list
        // becomes b, a and edit mode ends.
        touch(grid, MotionEvent.ACTION_MOVE, second);
        touch(grid, MotionEvent.ACTION_UP, second);
        assertEquals(Arrays.asList(b, a), VideoMakerActivity.selectedImages);
        assertFalse(grid.isEditMode());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, cell 0 should show a bitmap decoded from b's path.
        assertEquals(b.toString(), shadowOf(cell(grid, 0)).getCreatedFromPath());
    }

    @Test
    public void panelsSetFrameColourAndSlideTime() throws Exception {
        VideoMakerActivity activity = start();
        activity.findViewById(R.id.imgTheme).performClick();
        GridView themes = (GridView) activity.findViewById(R.id.grid_More_Apps);
        shadowOf(Looper.getMainLooper()).idle();
        // Cell 2 of the theme grid should show frame3, the same drawable the frame view takes once
        // that cell is tapped.
        assertEquals(R.drawable.frame3, shadowOf(cell(themes, 2)).getCreatedFromResId());
        themes.performItemClick(themes.getChildAt(2), 2, 2);
        assertEquals(R.drawable.frame3, resId(activity, R.id.imgAllFrame));
        activity.findViewById(R.id.imgFilter).performClick();
        GridView colours = (GridView) activity.findViewById(R.id.grid_coloreffect);
        shadowOf(Looper.getMainLooper()).idle();
        colours.performItemClick(colours.getChildAt(4), 4, 4);
        assertEquals(R.drawable.e5, resId(activity, R.id.imgAllFrameColor));
        activity.findViewById(R.id.imgTime).performClick();
        // In the time panel, button4 sets 4 seconds per slide.
        activity.findViewById(R.id.button4).performClick();
        assertEquals(4, activity.slideSeconds);
    }

    @Test
    public void playShowsEachSlideThenPlayIcon() throws Exception {
        SlideShowState.position = 0;
        VideoMakerActivity activity = start();
        // The waits below assume button1 gives 1 second slides.
        activity.findViewById(R.id.button1).performClick();
        ImageView preview = (ImageView) activity.findViewById(R.id.imgPreview);
        long started = System.currentTimeMillis();
        // Play should switch the icon to pause at once.
        activity.findViewById(R.id.imgPlay).performClick();
        assertEquals(R.drawable.ic_movie_pause, resId(activity, R.id.imgPlay));
        long end = System.currentTimeMillis() + 5000;
        Uri shown = null;
        // Polls the preview's private mUri field every 20 ms until it shows b, giving up at the
        // deadline.
        while (!b.equals(shown) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ReflectionHelpers.getField(preview, "mUri");
        }
        assertEquals(b, shown);
        // b is the second slide, so at least about one slide time must have passed before it
        // appears.
        assertTrue(System.currentTimeMillis() - started >= 900);
        assertEquals(R.drawable.ic_movie_play, resId(activity, R.id.imgPlay));
        // Waits for the shared position to wrap back to 0 after the last slide.
        while (SlideShowState.position != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, SlideShowState.position);
    }

    @Test
    public void pauseAndPlayAgainAdvancesOneSlideAtATime() throws Exception {
        SlideShowState.position = 0;
        VideoMakerActivity activity = start();
        activity.findViewById(R.id.button1).performClick();
        ImagePickerActivity.selectedUris.add(TestPhotos.write("c.jpg", 0x00ff00));
        View play = activity.findViewById(R.id.imgPlay);
        // Play, pause, play. After these three clicks the show must advance only one slide per
        // slide time, so at 1.5 s it is on slide 1, not further.
        play.performClick();
        play.performClick();
        play.performClick();
        long oneAndAHalfSlides = System.currentTimeMillis() + 1500;
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < oneAndAHalfSlides) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, SlideShowState.position);
        // Waits until the position wraps back to 0 or the deadline passes.
        while (SlideShowState.position != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
