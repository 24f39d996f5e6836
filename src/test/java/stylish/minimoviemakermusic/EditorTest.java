/*
 * Drives the photo editor dialog of VideoMakerActivity under Robolectric, starting from one
 * generated photo. One case adds text: the empty-text warning, choosing a font and colour across
 * the text and colour-picker dialogs, and dragging the resulting block. The other covers stickers,
 * frames and snap text, then checks that Done saves a JPEG into the app folder as the selected
 * image. The helpers open the editor and click buttons, letting posted main-thread work finish.
 */
package stylish.minimoviemakermusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import stylish.minimoviemakermusic.customdrag.DynamicGridView;
import stylish.minimoviemakermusic.sticker.StickerView;
import stylish.minimoviemakermusic.utils.VideoSaver;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static Dialog openEditor() throws Exception {
        VideoMakerActivity activity = TestPhotos.startMaker(TestPhotos.write("edit.jpg", 0x3366aa));
        ((DynamicGridView) activity.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs work posted to the main thread, so a dialog opened by the click is showing
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Spinner fonts(Dialog dialog) {
        return (Spinner) dialog.findViewById(R.id.spFont);
    }

    @Test
    public void textWithFontAndPickedColourLandsInStickerLayer() throws Exception {
        Dialog editor = openEditor();
        Dialog text = click(editor, R.id.btnText);
        // With empty text, Done keeps the same dialog open and shows a toast.
        assertSame(text, click(text, R.id.btnTextDone));
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isShowing());

        ((EditText) text.findViewById(R.id.etText)).setText("Hi");
        fonts(text).setSelection(((ArrayAdapter) fonts(text).getAdapter()).getPosition("Serif"));
        AlertDialog picker = (AlertDialog) click(text, R.id.btnColor);
        assertFalse(text.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(4).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened text dialog keeps the font chosen before the colour picker opened.
        assertEquals("Serif", fonts(again).getSelectedItem());
        click(again, R.id.btnTextDone);
        ViewGroup block = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.fl_Sticker)).getChildAt(0);
        TextView shown = (TextView) block.getChildAt(0);
        assertEquals("Hi", shown.getText().toString());
        assertEquals(Color.HSVToColor(new float[]{120f, 1f, 1f}), shown.getCurrentTextColor());
        assertSame(Typeface.SERIF, shown.getTypeface());
        // Child 1 of the text block is its delete mark, which is shown right after the text is
        // added.
        assertEquals(View.VISIBLE, block.getChildAt(1).getVisibility());
        block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 25, 45, 0));
        // A down at (5, 5) followed by a move to (25, 45) shifts the block by (20, 40), matching
        // StickerView's offset arithmetic.
        assertEquals(20f, block.getTranslationX(), 0f);
        assertEquals(40f, block.getTranslationY(), 0f);
    }

    @Test
    public void stickersFrameSnapTextThenDoneSavesJpegInPlace() throws Exception {
        Dialog editor = openEditor();
        ((GridView) click(editor, R.id.btnSticker).findViewById(R.id.grid_sticker)).performItemClick(null, 0, 0);
        ((GridView) click(editor, R.id.btnSticker).findViewById(R.id.grid_sticker)).performItemClick(null, 1, 1);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        ViewGroup layer = (ViewGroup) editor.findViewById(R.id.fl_Sticker);
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        // Adding the second sticker left the first one's delete mark hidden.
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());
        first.dispatchTouchEvent(down);
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());
        // Tapping the visible delete mark removes that sticker from the layer.
        first.getChildAt(1).performClick();
        assertEquals(1, layer.getChildCount());

        ((GridView) click(editor, R.id.btnFrame).findViewById(R.id.gridFrame)).performItemClick(null, 2, 2);
        ImageView frame = (ImageView) editor.findViewById(R.id.imgSetFrame);
        // Frame item 2 sets the frame image to frame3.
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        click(editor, R.id.btnSnapText);
        assertTrue(((ViewGroup) editor.findViewById(R.id.snaptext_layout)).getChildAt(0) instanceof EditText);

        second.dispatchTouchEvent(down);
        click(editor, R.id.btnDone);
        assertFalse(editor.isShowing());
        // Done hides the controls on the remaining sticker but keeps the sticker itself visible.
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        File saved = new File(VideoMakerActivity.selectedImages.get(0).toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), VideoSaver.appFolder), saved.getParentFile());
        FileInputStream in = new FileInputStream(saved);
        // A JPEG file starts with the bytes FF D8, its start-of-image marker.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
    }
}
