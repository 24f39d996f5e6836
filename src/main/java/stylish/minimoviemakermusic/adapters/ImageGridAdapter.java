/*
 * Shows a grid of square, center-cropped photos, each decoded from a file path at a reduced size
 * that fits one cell. The cell side is the screen width divided by the column count, fixed when
 * the adapter is made.
 */
package stylish.minimoviemakermusic.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Uri> images;
    private int cellSize;

    public ImageGridAdapter(Context context, ArrayList<Uri> images, int columns) {
        this.context = context;
        this.images = images;
        // Integer division: a screen 1080 pixels wide with 3 columns gives 360-pixel cells.
        cellSize = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // The Uri's string form is used directly as a file path for BitmapFactory.
        String path = images.get(position).toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image size, so the sample factor is known before any
        // pixels are decoded; a photo 4000 pixels wide in 360-pixel cells gets 4000 / 360 = 11.
        BitmapFactory.decodeFile(path, options);
        // Sizes of 1 or less decode at full size.
        options.inSampleSize = options.outWidth / cellSize;
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return imageView;
    }
}
