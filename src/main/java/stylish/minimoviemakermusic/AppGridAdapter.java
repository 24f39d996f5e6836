/*
 * Feeds a grid with one cell per entry, each showing a name and a picture that Picasso loads from
 * a URL. The two lists given to the constructor are read by the same index, so they must match in
 * length and order.
 */
package stylish.minimoviemakermusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;

    public AppGridAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> names) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from imageUrls, but getView also reads names, so a shorter names list
        // throws IndexOutOfBoundsException.
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; its text and image are overwritten below for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        TextView name = (TextView) convertView.findViewById(R.id.app_title);
        name.setText(names.get(position));
        Picasso.with(context).load(imageUrls.get(position)).into(icon);
        return convertView;
    }
}
