/*
 * Robolectric tests for the multi-select image picker. A fake media provider is registered under
 * the authority "media" and answers every query with three freshly written JPEG paths, so the
 * picker's grid shows those photos. setUp writes the photos, fills the provider's static path
 * list, registers the provider and grants storage read permission before the picker is built, so
 * all of that is in place when the activity sets up. The tests tap grid cells and the Done button,
 * then check the shared static selection list, the next started activity and the latest toast.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The phone's media store: every query answers with these files in the DATA column. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. setUp must fill it
         * before any query; a null array would make query throw in its loop.
         */
        static String[] paths;

        public boolean onCreate() { return true; }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Only the DATA column is offered, and the projection, selection and order arguments
            // are all ignored. Any query to the authority therefore gets the same rows, in array
            // order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        public String getType(Uri u) { return null; }

        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Uri[] photos;
    private ImagePickerActivity picker;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        photos = new Uri[]{TestPhotos.write("a.jpg", 0xff0000), TestPhotos.write("b.jpg", 0x00ff00),
                TestPhotos.write("c.jpg", 0x0000ff)};
        Media.paths = new String[]{photos[0].toString(), photos[1].toString(), photos[2].toString()};
        // Registers the provider under "media", the MediaStore authority, so the picker's media
        // queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        grid = (GridView) picker.findViewById(R.id.gridImages);
    }

    /**
     * Clicks the cell at position as if it were tapped. The view passed is the child at that
     * index, which matches the adapter position only while the first visible position is 0.
     */
    private void tap(int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void doneOpensMakerWithMarkedPhotosInTapOrder() {
        // Taps 2, 0, 1, 1. The second tap on photo 1 unmarks it, so the expected selection is
        // photo 2 then photo 0, in tap order.
        tap(2);
        tap(0);
        tap(1);
        tap(1);
        // Builds a fresh cell view for position 2 from the adapter, so the mark is checked as the
        // adapter renders it for a marked photo.
        View mark = grid.getAdapter().getView(2, null, grid).findViewById(R.id.txtMark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        picker.findViewById(R.id.btnDone).performClick();

        assertEquals(Arrays.asList(photos[2], photos[0]), ImagePickerActivity.selectedUris);
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), started.getComponent().getClassName());
        // The picker is expected to stay open after it starts the maker.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void doneWithNothingMarkedToastsAndStays() {
        // With nothing marked, Done must only show a toast. A null next started activity proves
        // nothing was launched.
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
