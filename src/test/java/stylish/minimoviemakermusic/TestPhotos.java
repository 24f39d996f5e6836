/*
 * Writes solid-colour 64 by 48 JPEG files into the app's cache directory and returns their paths
 * as Uris. It also builds VideoMakerActivity after filling ImagePickerActivity's static selection
 * list with the given photos.
 */
package stylish.minimoviemakermusic;

import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;

/** Test helper: real photo files, and the video maker started on them as the picker starts it. */
final class TestPhotos {

    static Uri write(String name, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        // Uri.parse of a plain path gives a Uri with no scheme, whose string is the path itself.
        // PickerTest passes that string to its fake media provider.
        return Uri.parse(file.getPath());
    }

    static VideoMakerActivity startMaker(Uri... photos) {
        // The selection list is static and shared, so it is cleared first; otherwise photos from
        // an earlier test would remain in it.
        ImagePickerActivity.selectedUris.clear();
        Collections.addAll(ImagePickerActivity.selectedUris, photos);
        return Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
    }
}
