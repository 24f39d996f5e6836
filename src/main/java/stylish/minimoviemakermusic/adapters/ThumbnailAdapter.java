/*
 * Shows drawable resources by id as image views that keep their aspect ratio and have 5 pixels of
 * padding on every side; getItem returns the resource id.
 */
package stylish.minimoviemakermusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> drawableIds;

    public ThumbnailAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New views get their fixed settings once, while recycled views keep them and only swap
        // the image.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(5, 5, 5, 5);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
