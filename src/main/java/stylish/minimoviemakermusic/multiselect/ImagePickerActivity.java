/*
 * Lets the user pick photos from the device's media store and passes them, in the order tapped, to
 * VideoMakerActivity. Once storage read permission is held, loadImages fills imagePaths with file
 * paths, newest first. The grid's adapter draws a scaled-down thumbnail for each path and a number
 * on each marked one. A tap toggles a path in markedPaths and redraws the grid, and Done copies
 * the marked paths into the static selectedUris before starting VideoMakerActivity.
 */
package stylish.minimoviemakermusic.multiselect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import stylish.minimoviemakermusic.R;
import stylish.minimoviemakermusic.VideoMakerActivity;

public class ImagePickerActivity extends AppCompatActivity {

    /**
     * One list for the life of the app: VideoMakerActivity keeps a reference to it, so it is
     * cleared and refilled, never replaced.
     */
    public static final ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * File paths from the media store; a grid position is the index into this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    // Marked photos in the order they were tapped.
    private ArrayList<String> markedPaths = new ArrayList<>();
    private GridView imageGrid;
    /**
     * Held as a field so the click listener and loadImages can call notifyDataSetChanged after
     * changing the lists.
     */
    private BaseAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        imageGrid = (GridView) findViewById(R.id.gridImages);
        Button doneButton = (Button) findViewById(R.id.btnDone);

        // Reads imagePaths and markedPaths live, so any change to them shows after
        // notifyDataSetChanged.
        imageAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return imagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_picker_image, parent, false);
                }
                ImageView thumbImage = (ImageView) convertView.findViewById(R.id.imgThumb);
                TextView markText = (TextView) convertView.findViewById(R.id.txtMark);
                String path = imagePaths.get(position);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // A bounds-only decode gives the width, then the full decode samples down toward
                // 200 pixels: a photo 4000 pixels wide gets 20, and max keeps the factor at 1
                // under 200 pixels, where the division gives 0.
                options.inSampleSize = Math.max(1, options.outWidth / 200);
                options.inJustDecodeBounds = false;
                thumbImage.setImageBitmap(BitmapFactory.decodeFile(path, options));

                // The mark shows the photo's place in the tap order.
                int order = markedPaths.indexOf(path);
                // Marks count from 1 on screen, so the third photo tapped shows 3. Unmarking an
                // earlier photo closes the gap, so later marks drop by one on the next redraw.
                if (order >= 0) {
                    markText.setText(String.valueOf(order + 1));
                    markText.setVisibility(View.VISIBLE);
                } else {
                    markText.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // The contains check keeps each path in the list at most once; remove takes the
                // String, so it removes by value, not by index.
                if (markedPaths.contains(path)) {
                    markedPaths.remove(path);
                } else {
                    markedPaths.add(path);
                }
                // Every cell is redrawn because removing one mark renumbers the others.
                imageAdapter.notifyDataSetChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markedPaths.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, "Please select at least one image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uri.parse keeps the path text, so an entry's toString gives back the same file
                // path.
                selectedUris.clear();
                for (String path : markedPaths) {
                    selectedUris.add(Uri.parse(path));
                }
                // The picker is not finished, so going back from VideoMakerActivity returns here
                // with the marks kept.
                startActivity(new Intent(ImagePickerActivity.this, VideoMakerActivity.class));
            }
        });

        // Runtime permission checks exist only from API 23; earlier devices hold the permission
        // from install and load at once. Request code 1 is the only one this activity uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, or a denial leaves the grid empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads only the DATA column, which holds each image's file path, sorted by DATE_ADDED
        // descending so the newest photos come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Clearing first lets a repeat call replace the list instead of adding to it.
        imagePaths.clear();
        while (cursor.moveToNext()) {
            imagePaths.add(cursor.getString(column_index));
        }
        cursor.close();
        imageAdapter.notifyDataSetChanged();
    }
}
