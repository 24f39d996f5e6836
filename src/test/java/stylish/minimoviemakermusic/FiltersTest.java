/*
 * Covers photo filters at three levels: the spline that builds tone-curve tables, FilterManager
 * applying the six presets to one photo, and the editor's effects strip previewing a filter on
 * tap. Every photo here is a single colour, so one pixel at (5, 5) stands for the whole image.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zomato.photofilters.geometry.BezierSpline;
import com.zomato.photofilters.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stylish.minimoviemakermusic.filters.FilterItem;
import stylish.minimoviemakermusic.filters.FilterManager;
import stylish.minimoviemakermusic.filters.FilterPresets;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Opaque colour with red 0x80, green 0x60 and blue 0x40, leaving room for each channel to move
     * up or down.
     */
    private static final int PHOTO = 0xFF806040;

    @Test
    public void splineGivesIdentityAndRaisedMiddleTables() {
        int[] identity = new int[256];
        for (int i = 0; i < 256; i++) {
            identity[i] = i;
        }
        // With only the end points (0, 0) and (255, 255), the 256-entry table maps every input to
        // itself.
        assertArrayEquals(identity, BezierSpline.curveGenerator(new Point[]{new Point(0, 0), new Point(255, 255)}));
        int[] raised = BezierSpline.curveGenerator(new Point[]{new Point(0, 0), new Point(128, 170), new Point(255, 255)});
        // Raising the middle point from 128 to 170 lifts values across the range, checked at 64,
        // 128 and 192.
        assertTrue(raised[64] > 64 && raised[128] > 128 && raised[192] > 192);
    }

    @Test
    public void presetsChangePixelsAndUnfilteredItemKeepsThem() {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // FilterManager's methods are static, so the list is cleared first to keep earlier items
        // out of the count.
        FilterManager.clearItems();
        // This first item has no filter set and serves as the unfiltered reference.
        FilterManager.addItem(item(photo));
        FilterItem[] presets = {item(photo), item(photo), item(photo), item(photo), item(photo), item(photo)};
        presets[0].filter = FilterPresets.firstPreset();
        presets[1].filter = FilterPresets.secondPreset();
        presets[2].filter = FilterPresets.thirdPreset();
        presets[3].filter = FilterPresets.fourthPreset();
        presets[4].filter = FilterPresets.fifthPreset();
        presets[5].filter = FilterPresets.sixthPreset();
        for (FilterItem preset : presets) {
            FilterManager.addItem(preset);
        }
        List<FilterItem> items = FilterManager.processItems(RuntimeEnvironment.getApplication());
        Set<Integer> colors = new HashSet<>();
        for (FilterItem item : items) {
            colors.add(item.image.getPixel(5, 5));
        }
        assertEquals(PHOTO, items.get(0).image.getPixel(5, 5));
        // Seven distinct colours means the unfiltered item and each of the six presets all differ
        // at (5, 5).
        assertEquals(7, colors.size());
        // The shared source bitmap must come back unchanged after processing.
        assertEquals(PHOTO, photo.getPixel(5, 5));
    }

    @Test
    public void effectsListsSevenThumbnailsAndTapPreviewsFilter() throws Exception {
        VideoMakerActivity maker = TestPhotos.startMaker(TestPhotos.write("filters.jpg", 0x806040));
        GridView grid = (GridView) maker.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.btnEffect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = (RecyclerView) editor.findViewById(R.id.Filterthumbnails);
        // Seven thumbnails, the same count as the unfiltered item plus six presets above.
        assertEquals(7, thumbnails.getAdapter().getItemCount());
        ImageView preview = (ImageView) editor.findViewById(R.id.imgEditPrievr);
        ImageView cell = (ImageView) thumbnails.getChildAt(1);
        int unfiltered = pixel(preview);
        // Tapping the second thumbnail must change the preview to exactly that thumbnail's colour.
        cell.performClick();
        assertNotEquals(unfiltered, pixel(cell));
        assertEquals(pixel(cell), pixel(preview));
    }

    private static FilterItem item(Bitmap photo) {
        FilterItem item = new FilterItem();
        item.image = photo;
        return item;
    }

    private static int pixel(ImageView view) {
        // Reads one pixel, which stands for the whole single-colour image; the view must hold a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }
}
